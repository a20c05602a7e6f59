/*
 * Pool whose create() builds LineSprite items; FruitLayer takes from it for levels 4 and 7.
 */
package com.tordarel.topgame.effects;

import lib.util.pool.support.base.ObjectPool;

import com.tordarel.topgame.sprite.LineSprite;

class ShapePool extends ObjectPool
{
	final FruitLayer owner;

	ShapePool(FruitLayer layer, int size)
	{
		super(size);
		owner = layer;
	}

	@Override
	protected LineSprite create()
	{

		return new LineSprite();

	}

}
