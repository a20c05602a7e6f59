// Stand-in for the engine's game object: written from its callers in this project.
package com.droidhen.game.core;

import android.os.Handler;

import com.tordarel.topgame.GameActivity;

/**
 * The world the scenes and layers live in. The clock belongs to the game: getTime is its time in
 * milliseconds, getFrameTime the length of the last frame in frame units.
 */
public abstract class Game {
    /** Message what-code by which finishStage reaches the activity; arg1 is the stage's choice. */
    public static final int MSG_FINISH_STAGE = 1;

    public final GameActivity activity;
    public final Handler handler;

    public Game(GameActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public abstract long getTime();

    public abstract float getFrameTime();

    public abstract boolean isPaused();

    public void finishStage(int id) {
        handler.sendMessage(handler.obtainMessage(MSG_FINISH_STAGE, id, 0));
    }
}
