package com.tordarel.topgame.sprite;

/**
 * Filled by applyPhysics, which calls setBusy after writing the fields. reset calls setReady.
 * ready is volatile, so a change made on one thread is seen by readers on others.
 */
public class BodyState {
    public volatile boolean ready;
    public float x;
    public float y;
    public float dx;
    public float dy;
    public float angle;
    final GameObject owner;

    public BodyState(GameObject owner) {
        this.owner = owner;
        this.y = 0;
        this.dx = 0;
        this.dy = 0;
        this.angle = 0;
        this.ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady() {
        ready = true;
    }

    public void setBusy() {
        ready = false;
    }
}
