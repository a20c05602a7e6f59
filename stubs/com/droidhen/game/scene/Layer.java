// Stand-in for the engine's layer: written from its callers in this project.
package com.droidhen.game.scene;

import com.tordarel.topgame.GameWorld;

public class Layer {
    protected final GameWorld game;

    public Layer(GameWorld game) {
        this.game = game;
    }
}
