// Stand-in for the engine's gauge: written from its callers in this project.
package com.droidhen.game.view;

import com.droidhen.game.graphics.Texture;
import com.droidhen.game.view.anim.NumberSprite;

/**
 * A row of marks, one per step, drawn with the texture's two frames: the first level marks with
 * the second frame (reached), the rest with the first.
 */
public class GaugeSprite extends NumberSprite {
    private int level;

    public GaugeSprite(Texture marks, float spacing, int count) {
        super(marks, spacing, count);
        length = count;
        setLevel(0);
    }

    public void setLevel(int level) {
        this.level = level;
        for (int i = 0; i < maxDigits; i++) {
            glyphs[i] = i < level ? 1 : 0;
        }
    }
}
