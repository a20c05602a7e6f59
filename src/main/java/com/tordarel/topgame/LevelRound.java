/*
 * LevelController drives the round through the Painter callbacks: it hands over each tile's item
 * types, which spawnItems launches and records in tileItems, and it calls onTimeout when the time
 * runs out. Each frame, render lets the controller check the level first and asks it for the next
 * tile only while the round still plays and the tile is cleared.
 */
package com.tordarel.topgame;

import com.droidhen.game.render.RenderContext;
import com.tordarel.topgame.effects.TouchEvent;
import com.tordarel.topgame.sprite.GameObject;
import com.tordarel.topgame.sprite.LevelController;
import com.tordarel.topgame.sprite.SegmentQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The level mode: LevelController's levels of six tiles against the time bar. Each tile's items
 * are launched together; a sliced one leaves tileItems, a missed one is thrown again, and once
 * tileItems is empty the next tile comes. A level whose tiles are not all cleared in its time ends
 * the round.
 */
public class LevelRound extends BaseScene implements Painter {
    /** Layout codes that levels past LevelController's table are made of. */
    private static final int[] lateCodes = {111, 1111, 122, 23, 22, 122};
    private final LevelController levels;
    private final List<GameObject> tileItems = new ArrayList<GameObject>();

    public LevelRound(GameWorld world) {
        super(world);
        levels = new LevelController(world);
        // Top-left corner with an 8-unit margin: x = -266.67 + 8 = -258.67, y = 160 - 8 = 152.
        levels.setPosition(-Screen.width / 2f + 8f, Screen.height / 2f - 8f);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        levels.restart();
        levels.startLevel(this);
    }

    /**
     * Both entry points ignore delay and level and pass on ids, offset and count, which they take
     * in a different order.
     */
    public void beginGame(int[] ids, int count, int offset, float delay, int type) {
        spawnItems(ids, offset, count, type);
    }

    public void beginLevel(int[] ids, int offset, int count, int level, float delay, int type) {
        spawnItems(ids, offset, count, type);
    }

    public void spawnItems(int[] ids, int offset, int count, int type) {
        // A new tile forgets the last one's items, so any still flying no longer hold the level
        // back.
        tileItems.clear();
        for (int i = offset; i < offset + count; i++) {
            tileItems.add(launchItem(ids[i], false));
        }
    }

    public void fillQueue(SegmentQueue queue, int level) {
        for (int i = 0; i < 5; i++) {
            // Cycles through lateCodes starting at level: level 7 starts at index 1 and gives
            // 1111, 122, 23, 22, 122.
            queue.items[i] = Lookup.createTile(lateCodes[(level + i) % lateCodes.length]);
        }
        // The sixth tile is always Lookup's tile with one item of every group.
        queue.items[5] = Lookup.tiles[4];
        queue.width = 45000f;
        queue.count = level;
    }

    public void onTimeout() {
        // State 4 makes isIgnored true and halts the trail; render ends the round on the next
        // frame.
        state = 4;
        blade.halted = true;
    }

    @Override
    public void render(GameWorld world) {
        updateFrame(world);
        blade.update(world);
        backgroundLayer.update(world);
        effects.update(world);
        fruits.update(world);
        juiceLayer.update(world);
        scorePanel.update(world);
        if (state == 0) {
            levels.checkComplete(this);
            // Tested again after checkComplete, so no tile is advanced once the round has ended
            // during that call.
            if (state == 0 && tileItems.isEmpty()) {
                levels.advance(this);
            }
            updateObjects(world);
        } else {
            endRound(world, 162);
        }
        if (score > bestScore) {
            scorePanel.setBest(score);
        }
    }

    @Override
    public void onSlice(GameObject target, TouchEvent touch) {
        // Removed before the hit test, so a missed tile item is replaced by a new one launched
        // with target.layer as its type, which keeps tileItems non-empty until every item of the
        // tile is cut; items not in the tile are only scored or counted as misses.
        boolean ofTile = tileItems.remove(target);
        if (isHit(target, touch)) {
            addScore(target.model.frameCount);
            effects.spawnFruit(target, touch);
            juiceLayer.emit(target, touch);
        } else {
            missed = true;
            onFirstMiss();
            if (ofTile) {
                tileItems.add(launchItem(target.layer, false));
            }
        }
    }

    @Override
    public void draw(RenderContext context) {
        super.draw(context);
        levels.draw(context);
    }
}
