// Stand-in for the engine's stopwatch: written from its callers in this project.
package com.droidhen.game.time;

import com.droidhen.game.core.Game;

/** Milliseconds of the game's clock since the last reset. */
public class GameTimer {
    private final Game game;
    private long start;

    public GameTimer(Game game) {
        this.game = game;
        reset();
    }

    public void reset() {
        start = game.getTime();
    }

    public float getElapsed() {
        return game.getTime() - start;
    }
}
