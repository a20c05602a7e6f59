/*
 * Pool owned by a FruitLayer whose create() builds plain GameObject items for levels with no
 * dedicated pool.
 */
package com.tordarel.topgame.effects;

import lib.util.pool.support.base.ObjectPool;

import com.tordarel.topgame.sprite.GameObject;

class FruitPool extends ObjectPool
{
	final FruitLayer owner;

	FruitPool(FruitLayer layer, int count)
	{
		super(count);
		owner = layer;
	}

	@Override
	protected GameObject create()
	{
		return new GameObject();
	}

}
