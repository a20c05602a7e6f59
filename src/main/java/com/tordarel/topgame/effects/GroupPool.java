/*
 * Pool whose create() builds ModelSprite items that all share the owning FruitLayer's banner
 * sprite; used for level 9.
 */
package com.tordarel.topgame.effects;

import lib.util.pool.support.base.ObjectPool;

import com.tordarel.topgame.sprite.ModelSprite;

class GroupPool extends ObjectPool
{
	final FruitLayer owner;

	GroupPool(FruitLayer layer, int size)
	{
		super(size);
		owner = layer;
	}

	@Override
	protected ModelSprite create()
	{

		return new ModelSprite(owner.banner);

	}

}
