/*
 * A persistent model that draws its mainImage rotated 90 degrees about the negative x axis. On top
 * of it, with depth testing off, it draws an animated FrameSprite raised by model.weight. update
 * accumulates elapsed time, which selects the animation frame.
 */
package com.tordarel.topgame.sprite;

import com.droidhen.game.render.RenderContext;
import com.droidhen.game.transform.MatrixStack;
import com.droidhen.game.view.anim.FrameSprite;
import com.tordarel.topgame.model.SpriteInfo;

import javax.microedition.khronos.opengles.GL10;

public class ModelSprite extends GameObject {
    private FrameSprite model2;

    public ModelSprite(FrameSprite model) {
        model2 = model;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        elapsed = elapsed + deltaTime;
    }

    @Override
    public void draw(RenderContext drawManager, MatrixStack gravityStack) {
        GL10 gl = drawManager.gl;
        if (onScreen) {
            float scaleFactor = model.scale * sizeFactor;
            SpriteInfo model = this.model;

            gl.glPushMatrix();
            gl.glTranslatef(getX(), getY(), getZ());
            gl.glScalef(scaleFactor, scaleFactor, scaleFactor);
            gl.glRotatef(getAngle(), (float) spinAxis.x,
                    (float) spinAxis.y, (float) spinAxis.z);

            gl.glPushMatrix();
            gl.glRotatef(90.0F, -1.0F, 0.0F, 0.0F);
            drawSegment(model.id, model.mainImage, drawManager);
            gl.glPopMatrix();

            // Depth testing is off so the overlay draws over the model; it is switched back on
            // before the outer pop.
            gl.glDisable(GL10.GL_DEPTH_TEST);
            // The frame advances every 2 time units and wraps around: elapsed 7 rounds 3.5 up to
            // 4, which picks frame 1 of 3.
            int patternIndex = Math.round(elapsed * 0.5F) % model2.getFrameCount();
            gl.glPushMatrix();
            gl.glTranslatef(0, model.weight, 0);
            model2.setFrame(patternIndex);
            model2.draw(drawManager);
            gl.glPopMatrix();
            gl.glEnable(GL10.GL_DEPTH_TEST);

            gl.glPopMatrix();
        }
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
