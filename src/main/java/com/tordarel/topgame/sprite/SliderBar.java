/*
 * A bar made of a start cap, a stretchable track and an end cap, growing along -y to show elapsed
 * time against a threshold. advance maps elapsed time to an offset between minOffset and
 * minOffset+maxOffset and reports when the threshold is passed. draw stretches the track to that
 * offset and places the end cap at its tip.
 */
package com.tordarel.topgame.sprite;

import com.droidhen.game.graphics.Texture;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Drawable;
import com.droidhen.game.view.Sprite;
import com.droidhen.game.view.StretchSprite;
import com.tordarel.topgame.ResourceBank;

import javax.microedition.khronos.opengles.GL10;

public class SliderBar extends Drawable {
    private float threshold;
    private Sprite startCap;
    private StretchSprite track;
    private Sprite endCap;
    private float minOffset;
    private float maxOffset;
    private float offset;

    public SliderBar(ResourceBank resources) {
        final Texture frontResource = resources.getTexture(158);
        final Texture barBodyResource = resources.getTexture(160);
        final Texture trailingResource = resources.getTexture(159);
        startCap = new Sprite(frontResource);
        startCap.setAnchor(-0.5f, -1f);
        track = new StretchSprite(barBodyResource);
        // The height 40 set here is replaced on every draw by the current offset.
        track.setSize(barBodyResource.width, 40);
        track.setAnchor(-0.5f, -1f);
        endCap = new Sprite(trailingResource);
        endCap.setAnchor(-0.5f, -1f);
        width = barBodyResource.width;
        height = barBodyResource.height;

        minOffset = 2;
        maxOffset = 45;
        offset = minOffset;
    }

    /**
     * Also empties the bar back to minOffset, so each new threshold starts from the beginning.
     */
    public void setThreshold(float threshold) {
        offset = minOffset;
        this.threshold = threshold;
    }

    public void draw(RenderContext drawManager) {
        GL10 gl = drawManager.gl;
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        startCap.draw(drawManager);
        track.setSize(width, offset);
        track.draw(drawManager);
        endCap.setPosition(0, -offset);
        endCap.draw(drawManager);
        gl.glPopMatrix();
    }

    /**
     * @param elapsed
     *            Time elapsed so far.
     * 
     * @return Whether the threshold is exceeded.
     */
    public boolean advance(float elapsed) {
        if (elapsed > threshold) {
            offset = minOffset + maxOffset;
            return true;
        } else {
            // The fill is linear: threshold 45000 and elapsed 22500 give an offset of 2 + 45*0.5 =
            // 24.5.
            offset = minOffset + ((maxOffset * elapsed) / threshold);
            return false;
        }
    }
}
