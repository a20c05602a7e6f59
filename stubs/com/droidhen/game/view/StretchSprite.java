// Stand-in for the engine's stretchable sprite: written from its callers in this project.
package com.droidhen.game.view;

import com.droidhen.game.graphics.Texture;

/** A sprite whose drawn size is set apart from its texture's size. */
public class StretchSprite extends Sprite {
    public StretchSprite(Texture texture) {
        super(texture);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }
}
