package com.tordarel.topgame.effects;

import com.droidhen.game.a.v;
import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.sprite.FrameAnimation;
import com.tordarel.topgame.sprite.GameObject;

import java.util.Iterator;

/**
 * Draws short-lived hit effects of three kinds: splash sprites, fruit animations and glows. Each
 * kind keeps an active list and a free list, so finished objects are reused instead of allocated
 * on every hit.
 */
public class EffectLayer extends com.droidhen.game.b.c {

    private com.droidhen.game.d.c activeSprites = null;
    private com.droidhen.game.d.c freeSprites = null;

    /**
     * Each kind has two snapshot arrays. update fills the Slots array and draw fills the Buffer
     * array, so neither pass overwrites the array the other is iterating.
     */
    private com.droidhen.game.a.o[] spriteSlots = null;
    private com.droidhen.game.a.o[] spriteBuffer = null;

    private com.droidhen.game.d.c activeFruits = null;
    private com.droidhen.game.d.c freeFruits = null;

    private FrameAnimation[] fruitSlots = null;
    private FrameAnimation[] fruitBuffer = null;

    private com.droidhen.game.d.c activeGlows = null;
    private com.droidhen.game.d.c freeGlows = null;

    private v[] glowSlots = null;
    private v[] glowBuffer = null;

    private float[] scales = null;
    private int[] levels = null;
    private com.droidhen.game.a.a_2[] textures;

    public EffectLayer(GameWorld game) {
        super(game);

        activeSprites = new com.droidhen.game.d.c(20);
        freeSprites = new com.droidhen.game.d.c(20);

        spriteSlots = new com.droidhen.game.a.o[20];
        spriteBuffer = new com.droidhen.game.a.o[20];

        activeFruits = new com.droidhen.game.d.c(20);
        freeFruits = new com.droidhen.game.d.c(20);

        fruitSlots = new FrameAnimation[20];
        fruitBuffer = new FrameAnimation[20];

        activeGlows = new com.droidhen.game.d.c(8);
        freeGlows = new com.droidhen.game.d.c(8);

        glowSlots = new v[8];
        glowBuffer = new v[8];

        // Shared tables handed to every FrameAnimation built in spawnFruit.
        levels = new int[] { 0, 0, 1, 1, 1 };
        scales = new float[] { 1, 1, 1.5f, 1.5f, 3.5f, 3.5f, 3, 3, 1.5f, 1.5f };

        textures = new com.droidhen.game.a.a_2[] {
                new com.droidhen.game.a.a_2(Textures.get(100)),
                new com.droidhen.game.a.a_2(Textures.get(99)), };

    }

    /**
     * Copies the active sprites into buffer while holding the list's lock, so the caller can
     * iterate without the lock. Entries past count are nulled so references from an earlier frame
     * are not kept. An empty list returns 0 and leaves buffer untouched.
     */
    private int collectSprites(com.droidhen.game.a.o[] buffer) {

        synchronized (activeSprites) {
            int count = activeSprites.a();
            if (count > 0) {
                activeSprites.a(buffer);
                int length = buffer.length;
                for (int i = count; i < length; i++) {
                    buffer[i] = null;
                }
                return count;

            } else {
                return 0;
            }
        }
    }

    /**
     * Same snapshot rule as collectSprites, applied to the fruit animations.
     */
    private int collectFruits(FrameAnimation[] buffer) {
        synchronized (activeFruits) {
            int count = activeFruits.a();
            if (count > 0) {
                activeFruits.a(buffer);
                int length = buffer.length;
                for (int i = count; i < length; i++) {
                    buffer[i] = null;
                }
                return count;

            } else {
                return 0;
            }
        }
    }

    private void renderSprites(com.droidhen.game.a.o[] list, int count,
            com.droidhen.game.b.a_2 canvas) {
        for (int i = 0; i < count; i++) {
            list[i].a(canvas);
        }
    }

    private void renderGlows(v[] list, int count,
            com.droidhen.game.b.a_2 canvas) {
        for (int i = 0; i < count; i++) {
            list[i].a(canvas);
        }
    }

    private void renderFruits(FrameAnimation[] list, int count,
            com.droidhen.game.b.a_2 canvas) {
        for (int i = 0; i < count; i++) {
            list[i].draw(canvas);
        }
    }

    /**
     * baseWidth holds a fractional frame position that grows by baseHeight times game.h() each
     * update. With baseHeight 0.5 and game.h() of 1, positions 0.5, 1.0 and 1.5 round to frames 1,
     * 1 and 2.
     */
    private void updateFruits(FrameAnimation[] list, int count, GameWorld game) {
        for (int i = 0; i < count; i++) {
            FrameAnimation slot = list[i];
            if (slot.paused) {
                continue;
            }

            // animate slot
            slot.baseWidth += slot.baseHeight * game.h();
            int frame = Math.round(slot.baseWidth);

            // check if reached end
            if (frame >= slot.a()) {
                slot.paused = true;
                slot.O = false;
                frame = slot.a() - 1;
            }
            slot.a(frame);
        }
    }

    /**
     * Returns finished objects to their free lists: sprites with y set, paused fruits, and glows
     * whose f is 0 or below. Each free list is only touched under the lock of its matching active
     * list.
     */
    private void recycleFinished() {
        // prune finished sprites
        synchronized (activeSprites) {
            Iterator<com.droidhen.game.a.o> iter = activeSprites
                    .d();
            while (iter.hasNext()) {
                com.droidhen.game.a.o sprite = iter
                        .next();
                if (sprite.y) {
                    iter.remove();
                    freeSprites
                            .a(sprite);
                }
            }
        }

        // prune finished fruits
        synchronized (activeFruits) {
            Iterator<FrameAnimation> iter = activeFruits.d();
            while (iter.hasNext()) {
                FrameAnimation slot = iter
                        .next();
                if (slot.paused) {
                    iter.remove();
                    freeFruits.a(slot);
                }
            }
        }

        // prune dead glows
        synchronized (activeGlows) {
            Iterator<v> iter = activeGlows
                    .d();
            while (iter.hasNext()) {
                v glow = iter
                        .next();
                if (glow.f <= 0) {
                    iter.remove();
                    freeGlows
                            .a(glow);
                }
            }
        }
    }

    /**
     * Leaves every object in the state recycleFinished treats as finished, then moves it to the
     * free list at once.
     */
    public void clearAll() {
        synchronized (activeSprites) {
            Iterator<com.droidhen.game.a.o> iter = activeSprites.d();
            com.droidhen.game.a.o sprite;
            while (iter.hasNext()) {
                sprite = iter.next();
                iter.remove();
                sprite.y = true;
                sprite.O = false;
                freeSprites
                        .a(sprite);
            }
        }
        synchronized (activeFruits) {
            Iterator<FrameAnimation> iter = activeFruits.d();
            FrameAnimation slot;
            while (iter.hasNext()) {
                slot = iter.next();
                slot.paused = true;
                slot.O = false;
                iter.remove();
                freeFruits.a(slot);
            }
        }
        synchronized (activeGlows) {
            Iterator<v> iter = activeGlows.d();
            v glow;
            while (iter.hasNext()) {
                glow = iter.next();
                glow.f = 0;
                iter.remove();
                freeGlows.a(glow);
            }
        }
    }

    /**
     * A free glow is reused if one exists, otherwise a new one is allocated. Either way it is
     * added to activeGlows under the lock. duration is counted down in update, and the glow is
     * recycled once it reaches 0.
     */
    public void spawnGlow(float p_x, float p_y, int level, float duration) {
        v glow = null;
        synchronized (activeGlows) {
            if (freeGlows.a() > 0) {
                glow = (v) freeGlows.c();
                glow.a(GlowTextures.get(level));
                glow.f = duration;
            }
        }
        if (glow == null) {
            glow = new v(GlowTextures.get(level));
            glow.f = duration;
        }
        glow.h(p_x, p_y);

        synchronized (activeGlows) {
            activeGlows.a(glow);
        }
    }

    public void draw(com.droidhen.game.b.a_2 canvas) {

        // draw sprites
        int count = collectSprites(spriteBuffer);
        renderSprites(spriteBuffer, count, canvas);

        // draw fruits
        count = collectFruits(fruitBuffer);
        renderFruits(fruitBuffer, count, canvas);

        // draw glows
        count = com.droidhen.game.d.c.a(activeGlows, glowBuffer);
        renderGlows(glowBuffer, count, canvas);
    }

    /**
     * Each hit spawns one splash sprite and one fruit animation at the object's position, turned
     * by the touch angle. Reused and new objects get the same reset before they become active.
     */
    public void spawnFruit(GameObject obj, TouchEvent ev) {
        com.droidhen.game.a.o sprite = null;
        // try to reserve sprite slot
        synchronized (activeSprites) {
            if (freeSprites.a() > 0) {
                sprite = (com.droidhen.game.a.o) freeSprites.c();
                sprite.a(Textures.atlas, obj.model.splashFrame);
            } else {
                // no free sprite - create a new one
                sprite = new com.droidhen.game.a.o(Textures.atlas, obj.model.splashFrame);
            }
            sprite.L = 1.5f;
            sprite.a(0);
            sprite.f = 0;
            sprite.g = 0.55f;
            // Clears the flag recycleFinished tests, so a reused sprite is not pruned straight
            // away.
            sprite.y = false;
            sprite.O = true;
            sprite.M = ev.angle;
            sprite.h(obj.getX(), obj.getY());
            activeSprites.a(sprite);
        }

        FrameAnimation fruit = null;
        // try to reserve fruit slot
        synchronized (activeFruits) {
            if (freeFruits.a() > 0) {
                fruit = (FrameAnimation) freeFruits.c();
            }

            if (fruit == null) {
                fruit = new FrameAnimation(textures, levels, scales);
            }

            // Restarts the animation at frame position 0, advancing at 0.5 per unit of game.h().
            fruit.a(0);
            fruit.baseWidth = 0f;
            fruit.baseHeight = 0.5f;
            fruit.paused = false;
            fruit.O = true;
            fruit.M = ev.angle;
            fruit.h(obj.getX(), obj.getY());
            activeFruits.a(fruit);
        }

    }

    /**
     * Everything is advanced before pruning, so an object that finishes during this update is
     * freed in the same call.
     */
    public void update(GameWorld game) {

        // update sprites
        int count = collectSprites(spriteSlots);
        for (int i = 0; i < count; i++) {
            com.droidhen.game.a.o sprite = spriteSlots[i];
            sprite.a(game);
        }

        // update fruits
        count = collectFruits(fruitSlots);
        updateFruits(fruitSlots, count, game);

        // update glows
        count = com.droidhen.game.d.c.a(activeGlows,
                glowSlots);
        float dt = game.h();
        for (int i = 0; i < count; i++) {
            v glow = glowSlots[i];
            // Only positive timers count down. Any value of 0 or below is pruned by
            // recycleFinished.
            if (glow.f > 0) {
                glow.f -= dt;
            }
        }

        // free slots occupied by dead objects
        recycleFinished();
    }

}
