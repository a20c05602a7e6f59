/*
 * Holds an object's collision bounds, an angle and an axis-aligned box, plus a volatile ready flag
 * that physics clears through setBusy and reset restores through setReady.
 */
package com.tordarel.topgame.sprite;

public class BodyState {
    public volatile boolean ready;
    public float angle;
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;
    final GameObject owner;

    public BodyState(GameObject owner) {
        this.owner = owner;
        this.minX = 0;
        this.maxX = 0;
        this.minY = 0;
        this.maxY = 0;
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
