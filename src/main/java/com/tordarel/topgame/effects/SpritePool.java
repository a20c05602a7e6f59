/*
 * Pool whose create() builds RopeSprite items; FruitLayer takes from it for level 5.
 */
package com.tordarel.topgame.effects;

import lib.util.pool.support.base.ObjectPool;

import com.tordarel.topgame.sprite.RopeSprite;

class SpritePool extends ObjectPool
{
	final FruitLayer owner;

	SpritePool(FruitLayer layer, int size)
	{
		super(size);
		owner = layer;
	}

	@Override
	protected RopeSprite create()
	{

		return new RopeSprite();

	}

}
