/*
 * Stores its owning physics world and a start point taken from the constructor arguments; the min
 * and max bounds all begin at zero.
 */
package com.tordarel.topgame.physics;

public class Anchor {

    final PhysicsWorld owner;
    
    protected float minX;
    protected float minY;
    protected float maxX;
    protected float maxY;
    protected float startX;
    protected float startY;
    
    public Anchor(PhysicsWorld world, float x, float y){
        this.owner = world;
        this.minX = 0F;
        this.minY = 0F;
        this.maxX = 0F;
        this.maxY = 0F;
        this.startX = 0F;
        this.startY = 0F;
        this.startX = x;
        this.startY = y;
    }
}
