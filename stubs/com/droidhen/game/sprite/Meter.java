// Stand-in for the engine's meter: written from its callers in this project.
package com.droidhen.game.sprite;

import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;
import com.tordarel.topgame.ResourceBank;

import javax.microedition.khronos.opengles.GL10;

/**
 * A row of count marks spaced by spacing times a mark's width. remaining is the owner's counter:
 * restart sets it back to count, and a mark shows its first frame while it is within remaining,
 * its second frame after.
 */
public class Meter extends Sprite {
    private final float count;
    private final float spacing;
    public float remaining;

    public Meter(ResourceBank bank, int textureId, float count, float spacing) {
        super(bank, textureId);
        this.count = count;
        this.spacing = spacing;
        refresh();
        restart();
    }

    /** Sizes the sprite to one frame and the meter to the whole row. */
    public void refresh() {
        setSize(texture.width / texture.frames, texture.height);
    }

    @Override
    public float getWidth() {
        return width * (1 + spacing * ((int) count - 1)) * scale;
    }

    public void restart() {
        remaining = count;
    }

    @Override
    public void draw(RenderContext context) {
        prepare();
        GL10 gl = context.gl;
        context.bindTexture(textureId);
        gl.glPushMatrix();
        gl.glTranslatef(x - getWidth() / 2 + width * scale / 2, y, z);
        gl.glScalef(scale, scale, scale);
        for (int i = 0; i < (int) count; i++) {
            drawQuad(gl, cell(i < remaining ? 0 : 1, texture.frames));
            gl.glTranslatef(width * spacing, 0f, 0f);
        }
        gl.glPopMatrix();
    }
}
