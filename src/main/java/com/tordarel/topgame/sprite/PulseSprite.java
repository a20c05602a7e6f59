/*
 * A sprite that draws with its own alpha and can fade out. In updateFade, state 0 waits for
 * fadeTimer to run out. State 1 then adds fadeSpeed*t to alpha each call. When alpha would reach
 * zero or below, it is set to 0 and removed is set; from state 1 the state also moves to 2, which
 * does nothing.
 */
package com.tordarel.topgame.sprite;

import com.droidhen.game.graphics.Texture;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;
import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.ResourceBank;

import javax.microedition.khronos.opengles.GL10;

public class PulseSprite extends Sprite {
    public float fadeTimer = 0f;
    public float fadeSpeed = 0;
    public int fadeState = 0;

    public PulseSprite(Texture res) {
        super(res);
    }

    public PulseSprite(ResourceBank res, int imageId) {
        super(res, imageId);
    }

    @Override
    public void draw(RenderContext drawManager) {
        prepare();
        GL10 gl = drawManager.gl;
        drawManager.bindTexture(textureId);

        gl.glPushMatrix();
        gl.glTranslatef(x, y, z);
        if (rotation != 0.0F )
            gl.glRotatef(rotation, 0.0F, 0.0F, 1.0F);

        if (scale != 1)
            gl.glScalef(scale, scale, scale);

        gl.glTranslatef(offsetX, offsetY, 0);
        
        float fading = alpha;
        // The tint is applied only when alpha differs from 1 and is reset to opaque white
        // afterwards, so other draws are not tinted.
        if (fading != 1.0f)
            gl.glColor4f(1, 1, 1, fading);
        
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, indices.capacity(),
            GL10.GL_UNSIGNED_SHORT, indices);

        if (fading != 1.0f)
            gl.glColor4f(1, 1, 1, 1);
        
        gl.glPopMatrix();
    }

    public void updateFade(GameWorld game) {
        final float t = game.getFrameTime();
        switch (fadeState) {
        case 0:
            fadeTimer -= t;         
            if (!(fadeTimer > 0f)) {
                fadeState = 1;
                // The call that ends the wait already applies one fade step: alpha 1, fadeSpeed
                // -0.5 and t 0.1 give 0.95.
                float fading = alpha + t * fadeSpeed;
                fadeTimer = 0f;
                if (fading <= 0f) {
                    removed = true;
                    alpha = 0f;
                    break;
                }
                alpha = fading;
            }
            break;
        case 1: {
            float fading = alpha + t * fadeSpeed;
            if (fading <= 0f) {
                removed = true;
                fadeState = 2;
                alpha = 0f;
                break;
            }
            alpha = fading;
            break;
        }
        default:
            break;
        }        
    }
}
