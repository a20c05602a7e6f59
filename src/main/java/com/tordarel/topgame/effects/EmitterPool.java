package com.tordarel.topgame.effects;

/**
 * Pool of TouchEvent objects owned by a ProjectileManager.
 */
class EmitterPool extends a.b.a.a.a.c
{
	final ProjectileManager owner;

	EmitterPool(ProjectileManager manager, int size)
	{
		super(size);
		owner = manager;
	}

	@Override
	protected TouchEvent a()
	{

		return new TouchEvent();

	}

}
