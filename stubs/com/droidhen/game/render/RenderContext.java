// Stand-in for the engine's render context: written from its callers in this project.
package com.droidhen.game.render;

import com.tordarel.topgame.ResourceBank;

import javax.microedition.khronos.opengles.GL10;

/** The GL of the current frame and the bank whose textures draw calls bind by id. */
public class RenderContext {
    public final GL10 gl;
    private final ResourceBank bank;

    public RenderContext(GL10 gl, ResourceBank bank) {
        this.gl = gl;
        this.bank = bank;
    }

    public void bindTexture(int textureId) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, bank.getTexture(textureId).glId);
    }

    /** A model's skin is the texture with the model's id. */
    public void bindSkin(int skinId) {
        bindTexture(skinId);
    }
}
