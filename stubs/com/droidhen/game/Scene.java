// Stand-in for the engine's scene: written from its callers in this project.
package com.droidhen.game;

import com.droidhen.game.render.RenderContext;
import com.tordarel.topgame.GameWorld;

/**
 * One screen of the game. GameWorld.scene holds the current one; the activity calls onLeave
 * on the old and onEnter on the new scene on a change, update and draw once a frame, and hands
 * touches on.
 */
public abstract class Scene {
    public final GameWorld game;
    public final int id;

    public Scene(GameWorld game, int id) {
        this.game = game;
        this.id = id;
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void onResume() {
    }

    /** The scene's per-frame step. */
    public abstract void update(GameWorld world);

    public abstract void draw(RenderContext context);

    public void onTouch(float x, float y, int action) {
    }

    public void onPointer(int pointer, float x, float y) {
    }
}
