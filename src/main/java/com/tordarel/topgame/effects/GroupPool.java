package com.tordarel.topgame.effects;

import com.tordarel.topgame.sprite.ModelSprite;

/**
 * Pool of ModelSprite items, all built on the owning layer's banner.
 */
class GroupPool extends a.b.a.a.a.c
{
	final FruitLayer owner;

	GroupPool(FruitLayer layer, int size)
	{
		super(size);
		owner = layer;
	}

	@Override
	protected ModelSprite a()
	{

		return new ModelSprite(owner.banner);

	}

}
