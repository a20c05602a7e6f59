package com.tordarel.topgame.effects;

import com.droidhen.game.graphics.Texture;

/** The slash glows by level: 0 the long one, 1 the short one. */
public class GlowTextures {
    private static final int[] ids = {99, 100};

    public static Texture get(int level) {
        return GameContext.textures.getTexture(ids[level % ids.length]);
    }
}
