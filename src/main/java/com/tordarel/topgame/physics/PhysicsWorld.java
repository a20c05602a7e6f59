package com.tordarel.topgame.physics;

import com.tordarel.topgame.GameWorld;

/** The world's pull: launched items fall by gravity units per physics step (two frame units) squared. */
public class PhysicsWorld {
    public final GameWorld world;
    public final float gravity;

    public PhysicsWorld(GameWorld world, float gravity) {
        this.world = world;
        this.gravity = gravity;
    }
}
