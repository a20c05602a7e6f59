// Stand-in for the engine's moving entity: written from its callers in this project.
package com.droidhen.game.core;

import lib.util.pool.support.base.Poolable;

public class Entity extends Poolable {
    public float x;
    public float y;
    public float z;
    public float speedX;
    public float speedY;
    public float lastX;
    public float lastY;

    public float getX() { return x; }
    public float getY() { return y; }
    public float getZ() { return z; }
    public void setX(float x) { this.x = x; }
    public void setY(float y) { this.y = y; }
    public float getSpeedX() { return speedX; }
    public float getSpeedY() { return speedY; }
    public void setSpeedX(float speedX) { this.speedX = speedX; }
    public void setSpeedY(float speedY) { this.speedY = speedY; }

    /** Places the entity with no motion history: the last and the current position are the same. */
    public void setLastX(float x) {
        this.lastX = x;
        this.x = x;
    }

    public void setLastY(float y) {
        this.lastY = y;
        this.y = y;
    }
}
