/*
 * Pool tied to a ProjectileManager whose create() supplies blank TouchEvent objects for reuse.
 */
package com.tordarel.topgame.effects;

import lib.util.pool.support.base.ObjectPool;

class EmitterPool extends ObjectPool
{
	final ProjectileManager owner;

	EmitterPool(ProjectileManager manager, int size)
	{
		super(size);
		owner = manager;
	}

	@Override
	protected TouchEvent create()
	{

		return new TouchEvent();

	}

}
