package com.tordarel.topgame.effects;

import com.tordarel.topgame.sprite.RopeSprite;

/**
 * Pool of RopeSprite items, used by FruitLayer for level 5.
 */
class SpritePool extends a.b.a.a.a.c
{
	final FruitLayer owner;

	SpritePool(FruitLayer layer, int size)
	{
		super(size);
		owner = layer;
	}

	@Override
	protected RopeSprite a()
	{

		return new RopeSprite();

	}

}
