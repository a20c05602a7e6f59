// Stand-in for the engine's number display: written from its callers in this project.
package com.droidhen.game.view.anim;

import com.droidhen.game.graphics.Texture;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a number with the glyphs of a texture whose frames are the digits 0 to 9, spaced by
 * spacing units, at most maxDigits of them. The alignment places the whole row like a sprite's
 * anchor.
 */
public class NumberSprite extends Sprite {
    protected final float spacing;
    protected final int maxDigits;
    protected int glyphCount;
    protected final int[] glyphs;
    protected int length;
    private float alignX;
    private float alignY;
    private FloatBuffer[] glyphCoords;

    public NumberSprite(Texture digits, float spacing, int maxDigits) {
        super(digits, digits.width / digits.frames, digits.height);
        this.spacing = spacing;
        this.maxDigits = maxDigits;
        this.glyphCount = digits.frames;
        this.glyphs = new int[maxDigits];
        setAnchor(0f, 0f);
        setNumber(0);
    }

    public void setGlyphCount(int count) {
        glyphCount = count;
        glyphCoords = null;
    }

    public void setAlignment(float x, float y) {
        alignX = x;
        alignY = y;
    }

    public void setNumber(int value) {
        String text = Integer.toString(Math.max(0, value));
        if (text.length() > maxDigits) {
            text = text.substring(text.length() - maxDigits);
        }
        length = text.length();
        for (int i = 0; i < length; i++) {
            glyphs[i] = text.charAt(i) - '0';
        }
    }

    @Override
    public void draw(RenderContext context) {
        if (!visible) {
            return;
        }
        prepare();
        if (glyphCoords == null) {
            glyphCoords = new FloatBuffer[glyphCount];
            for (int i = 0; i < glyphCount; i++) {
                glyphCoords[i] = cell(i, texture.frames);
            }
        }
        GL10 gl = context.gl;
        context.bindTexture(textureId);
        float step = width + spacing;
        float total = length * step - spacing;
        gl.glPushMatrix();
        gl.glTranslatef(x + alignX * total * scale, y + alignY * height * scale, z);
        gl.glScalef(scale, scale, scale);
        gl.glColor4f(1f, 1f, 1f, alpha);
        for (int i = 0; i < length; i++) {
            drawQuad(gl, glyphCoords[glyphs[i] % glyphCount]);
            gl.glTranslatef(step, 0f, 0f);
        }
        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glPopMatrix();
    }
}
