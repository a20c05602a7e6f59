package com.tordarel.topgame.effects;

import com.tordarel.topgame.sprite.GameObject;

/**
 * Pool of plain GameObject items, used for every level without a dedicated pool.
 */
class FruitPool extends a.b.a.a.a.c
{
	final FruitLayer owner;

	FruitPool(FruitLayer layer, int count)
	{
		super(count);
		owner = layer;
	}

	@Override
	protected GameObject a()
	{
		return new GameObject();
	}

}
