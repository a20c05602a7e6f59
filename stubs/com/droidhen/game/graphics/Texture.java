// Stand-in for the engine's texture entry: written from its callers in this project.
package com.droidhen.game.graphics;

import android.graphics.Bitmap;

/**
 * An image of the sprite sheet: width and height are the drawn size in game units, texWidth and
 * texHeight the size of the whole image in the same units (the drawn part is its top-left corner),
 * rows and cols its frames.
 */
public class Texture {
    public final String name;
    public final float width;
    public final float height;
    public final float texWidth;
    public final float texHeight;
    public final int rows;
    public final int cols;
    public final int frames;
    /** Position in the bank's list, set when the bank loads it. */
    public int id = -1;
    public int glId;
    public Bitmap bitmap;

    public Texture(String name, float width, float height, float texWidth, float texHeight) {
        this(name, width, height, texWidth, texHeight, 1, 1);
    }

    public Texture(String name, float width, float height, float texWidth, float texHeight, int rows, int cols) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
        this.rows = rows;
        this.cols = cols;
        this.frames = rows * cols;
    }
}
