// Stand-in for the engine's menu ring: written from its callers in this project.
package com.droidhen.game.sprite;

import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;
import com.tordarel.topgame.ResourceBank;
import com.tordarel.topgame.sprite.GameObject;

/**
 * A spinning ring with a label, holding the game object that stands in it. State 0 grows, 3 is
 * full size, 1 shrinks, 2 is shrunk. The velocity (x, y and pull) is what its object is thrown
 * with when the ring is chosen; the target is kept as given.
 */
public class ModelSprite extends Sprite {
    public final int id;
    public int state;
    public boolean locked;
    public boolean enabled = true;
    public GameObject linkedObject;
    public float angle;
    public float spinSpeed;
    public float modelScale = 1f;
    public float targetX;
    public float targetY;
    public float targetZ;
    public float velocityX;
    public float velocityY;
    public float velocityZ;
    private final Sprite label;

    public ModelSprite(int id, ResourceBank bank, int ringTextureId, int labelTextureId) {
        super(bank, ringTextureId);
        this.id = id;
        this.label = new Sprite(bank, labelTextureId);
    }

    public void setTarget(float x, float y, float z) {
        targetX = x;
        targetY = y;
        targetZ = z;
    }

    public void setVelocity(float x, float y, float z) {
        velocityX = x;
        velocityY = y;
        velocityZ = z;
    }

    @Override
    public void draw(RenderContext context) {
        rotation = angle;
        float size = scale;
        scale = size * modelScale;
        super.draw(context);
        scale = size;
    }

    /** The label over the ring, at the ring's size. */
    public void drawOverlay(RenderContext context) {
        label.setPosition(x, y);
        label.scale = scale;
        label.draw(context);
    }
}
