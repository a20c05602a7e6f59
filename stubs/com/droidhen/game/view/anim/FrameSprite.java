// Stand-in for the engine's frame animation: written from its callers in this project.
package com.droidhen.game.view.anim;

import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;
import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.ResourceBank;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays a row of sprites. framePosition is the fractional frame position and frameSpeed its speed
 * per frame unit; update advances it and marks the animation removed once it passes the last frame.
 */
public class FrameSprite extends Sprite {
    public Sprite[] frames;
    public int frameCount;
    public int firstFrame;
    public int currentFrame;
    public float framePosition;
    public float frameSpeed;

    public FrameSprite(Sprite[] frames) {
        super(frames[0].texture);
        this.frames = frames;
        this.frameCount = frames.length;
    }

    public FrameSprite(ResourceBank bank, int[] textureIds) {
        this(sprites(bank, textureIds));
    }

    private static Sprite[] sprites(ResourceBank bank, int[] textureIds) {
        Sprite[] frames = new Sprite[textureIds.length];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new Sprite(bank, textureIds[i]);
        }
        return frames;
    }

    /** Starts over on another row of textures. */
    public void setFrames(ResourceBank bank, int[] textureIds) {
        frames = sprites(bank, textureIds);
        frameCount = frames.length;
        firstFrame = 0;
        currentFrame = 0;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrame(int frame) {
        currentFrame = frame;
    }

    @Override
    public void setAnchor(float x, float y) {
        super.setAnchor(x, y);
        for (Sprite frame : frames) {
            frame.setAnchor(x, y);
        }
    }

    /** Advances the animation by the world's frame time. */
    public void update(GameWorld world) {
        framePosition += frameSpeed * world.getFrameTime();
        int frame = (int) framePosition;
        if (frame >= frameCount) {
            frame = frameCount - 1;
            removed = true;
        }
        currentFrame = frame;
    }

    @Override
    public void draw(RenderContext context) {
        if (!visible) {
            return;
        }
        GL10 gl = context.gl;
        gl.glPushMatrix();
        gl.glTranslatef(x, y, z);
        if (rotation != 0f) {
            gl.glRotatef(rotation, 0f, 0f, 1f);
        }
        gl.glScalef(scale, scale, scale);
        frames[firstFrame + currentFrame].draw(context);
        gl.glPopMatrix();
    }
}
