// Stand-in for the engine's drawable: written from its callers in this project.
package com.droidhen.game.view;

public class Drawable {
    public float x;
    public float y;
    public float width;
    public float height;

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
