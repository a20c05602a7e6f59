/*
 * Runs three kinds of short-lived hit effects: frame sprites and frame animations, which
 * spawnFruit creates in pairs, and pulse glows from spawnGlow. Each kind has an active list and a
 * free list, and a free list is only touched while its active list's lock is held. update copies
 * each active list into a slot array under the lock, advances the copies outside it, then
 * recycleFinished moves finished objects to the free lists. draw copies into its own buffer
 * arrays, so a copy taken for drawing never overwrites the one update is walking.
 */
package com.tordarel.topgame.effects;

import com.droidhen.game.collection.ObjectList;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.scene.Layer;
import com.droidhen.game.view.Sprite;
import com.droidhen.game.view.anim.FrameSprite;
import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.sprite.FrameAnimation;
import com.tordarel.topgame.sprite.GameObject;
import com.tordarel.topgame.sprite.PulseSprite;

import java.util.Iterator;

public class EffectLayer extends Layer {

    /**
     * Sprites currently playing; this list is also the lock that guards freeSprites.
     */
    private ObjectList activeSprites = null;
    /**
     * Finished sprites kept for spawnFruit to reuse instead of allocating new ones.
     */
    private ObjectList freeSprites = null;

    /**
     * spriteSlots is the copy update walks and spriteBuffer the copy draw walks; keeping them
     * apart lets both run at once.
     */
    private FrameSprite[] spriteSlots = null;
    private FrameSprite[] spriteBuffer = null;

    /**
     * Fruit animations currently playing; this list is also the lock that guards freeFruits.
     */
    private ObjectList activeFruits = null;
    private ObjectList freeFruits = null;

    /**
     * fruitSlots is update's copy and fruitBuffer is draw's.
     */
    private FrameAnimation[] fruitSlots = null;
    private FrameAnimation[] fruitBuffer = null;

    /**
     * Glows still fading; this list is also the lock that guards freeGlows.
     */
    private ObjectList activeGlows = null;
    private ObjectList freeGlows = null;

    private PulseSprite[] glowSlots = null;
    private PulseSprite[] glowBuffer = null;

    /**
     * scales, levels and textures are passed to every FrameAnimation that spawnFruit constructs.
     */
    private float[] scales = null;
    private int[] levels = null;
    private Sprite[] textures;

    public EffectLayer(GameWorld game) {
        super(game);

        activeSprites = new ObjectList(20);
        freeSprites = new ObjectList(20);

        spriteSlots = new FrameSprite[20];
        spriteBuffer = new FrameSprite[20];

        activeFruits = new ObjectList(20);
        freeFruits = new ObjectList(20);

        fruitSlots = new FrameAnimation[20];
        fruitBuffer = new FrameAnimation[20];

        activeGlows = new ObjectList(8);
        freeGlows = new ObjectList(8);

        glowSlots = new PulseSprite[8];
        glowBuffer = new PulseSprite[8];

        levels = new int[] { 0, 0, 1, 1, 1 };
        scales = new float[] { 1, 1, 1.5f, 1.5f, 3.5f, 3.5f, 3, 3, 1.5f, 1.5f };

        textures = new Sprite[] {
                new Sprite(GameContext.textures.getTexture(100)),
                new Sprite(GameContext.textures.getTexture(99)), };

    }

    /**
     * Copies the active sprites into buffer under the lock and returns how many were copied.
     * Entries past the count are nulled: if the previous copy held 5 and this one holds 3, slots 3
     * to 19 are cleared so no stale sprite stays referenced. With an empty list the buffer is left
     * as it was and 0 is returned.
     */
    private int collectSprites(FrameSprite[] buffer) {

        synchronized (activeSprites) {
            int count = activeSprites.size();
            if (count > 0) {
                activeSprites.copyTo(buffer);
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
     * Same copy rule as collectSprites, applied to fruit animations.
     */
    private int collectFruits(FrameAnimation[] buffer) {
        synchronized (activeFruits) {
            int count = activeFruits.size();
            if (count > 0) {
                activeFruits.copyTo(buffer);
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
     * Draws only the first count entries; callers pass the count from the matching copy step, so
     * only freshly copied entries are drawn.
     */
    private void renderSprites(FrameSprite[] list, int count,
            RenderContext canvas) {
        for (int i = 0; i < count; i++) {
            list[i].draw(canvas);
        }
    }

    private void renderGlows(PulseSprite[] list, int count,
            RenderContext canvas) {
        for (int i = 0; i < count; i++) {
            list[i].draw(canvas);
        }
    }

    private void renderFruits(FrameAnimation[] list, int count,
            RenderContext canvas) {
        for (int i = 0; i < count; i++) {
            list[i].draw(canvas);
        }
    }

    /**
     * baseWidth holds a fractional frame position that grows by baseHeight times
     * game.getFrameTime() each update. With baseHeight 0.5 and game.getFrameTime() of 1, positions
     * 0.5, 1.0 and 1.5 round to frames 1, 1 and 2.
     */
    private void updateFruits(FrameAnimation[] list, int count, GameWorld game) {
        for (int i = 0; i < count; i++) {
            FrameAnimation slot = list[i];
            // A paused fruit has finished; it stays in the list until recycleFinished takes it
            // out.
            if (slot.paused) {
                continue;
            }

            // animate slot
            slot.baseWidth += slot.baseHeight * game.getFrameTime();
            int frame = Math.round(slot.baseWidth);

            // check if reached end
            if (frame >= slot.getFrameCount()) {
                slot.paused = true;
                slot.visible = false;
                frame = slot.getFrameCount() - 1;
            }
            slot.setFrame(frame);
        }
    }

    /**
     * Returns finished objects to their free lists: sprites with removed set, paused fruits, and
     * glows whose fadeTimer is 0 or below. Each free list is only touched under the lock of its
     * matching active list.
     */
    private void recycleFinished() {
        // prune finished sprites
        synchronized (activeSprites) {
            Iterator<FrameSprite> iter = activeSprites
                    .iterator();
            while (iter.hasNext()) {
                FrameSprite sprite = iter
                        .next();
                // spawnFruit clears removed, so only a flag set after spawning sends a sprite
                // here.
                if (sprite.removed) {
                    iter.remove();
                    freeSprites
                            .add(sprite);
                }
            }
        }

        // prune finished fruits
        synchronized (activeFruits) {
            Iterator<FrameAnimation> iter = activeFruits.iterator();
            while (iter.hasNext()) {
                FrameAnimation slot = iter
                        .next();
                if (slot.paused) {
                    iter.remove();
                    freeFruits.add(slot);
                }
            }
        }

        // prune dead glows
        synchronized (activeGlows) {
            Iterator<PulseSprite> iter = activeGlows
                    .iterator();
            while (iter.hasNext()) {
                PulseSprite glow = iter
                        .next();
                // update only counts down positive timers, so a glow gets here once its timer has
                // dropped to 0 or below.
                if (glow.fadeTimer <= 0) {
                    iter.remove();
                    freeGlows
                            .add(glow);
                }
            }
        }
    }

    /**
     * Empties all three active lists into their free lists. Each object is first given the
     * finished state that recycleFinished tests (removed, paused, fadeTimer 0), so it goes back to
     * the pool marked as done.
     */
    public void clearAll() {
        synchronized (activeSprites) {
            Iterator<FrameSprite> iter = activeSprites.iterator();
            FrameSprite sprite;
            while (iter.hasNext()) {
                sprite = iter.next();
                iter.remove();
                sprite.removed = true;
                sprite.visible = false;
                freeSprites
                        .add(sprite);
            }
        }
        synchronized (activeFruits) {
            Iterator<FrameAnimation> iter = activeFruits.iterator();
            FrameAnimation slot;
            while (iter.hasNext()) {
                slot = iter.next();
                slot.paused = true;
                slot.visible = false;
                iter.remove();
                freeFruits.add(slot);
            }
        }
        synchronized (activeGlows) {
            Iterator<PulseSprite> iter = activeGlows.iterator();
            PulseSprite glow;
            while (iter.hasNext()) {
                glow = iter.next();
                glow.fadeTimer = 0;
                iter.remove();
                freeGlows.add(glow);
            }
        }
    }

    /**
     * Takes a glow from the free list or, if none is free, builds one outside the lock. The glow
     * joins activeGlows only after its texture, timer and position are set, so update and draw
     * never see it half set up. duration uses the units of game.getFrameTime(): with a duration of
     * 2 and a frame time of 0.5, the glow is recycled at the end of the fourth update.
     */
    public void spawnGlow(float p_x, float p_y, int level, float duration) {
        PulseSprite glow = null;
        synchronized (activeGlows) {
            if (freeGlows.size() > 0) {
                glow = (PulseSprite) freeGlows.removeLast();
                glow.setTexture(GlowTextures.get(level));
                glow.fadeTimer = duration;
            }
        }
        if (glow == null) {
            glow = new PulseSprite(GlowTextures.get(level));
            glow.fadeTimer = duration;
        }
        glow.setPosition(p_x, p_y);

        synchronized (activeGlows) {
            activeGlows.add(glow);
        }
    }

    /**
     * Uses its own buffers, separate from the slot arrays update uses, so drawing and updating can
     * each walk their own copy.
     */
    public void draw(RenderContext canvas) {

        // draw sprites
        int count = collectSprites(spriteBuffer);
        renderSprites(spriteBuffer, count, canvas);

        // draw fruits
        count = collectFruits(fruitBuffer);
        renderFruits(fruitBuffer, count, canvas);

        // draw glows
        count = ObjectList.synchronizedCopy(activeGlows, glowBuffer);
        renderGlows(glowBuffer, count, canvas);
    }

    /**
     * Spawns a pair at the object's position, both rotated by the touch angle: a frame sprite
     * built from the object's model frames, and a fruit animation. Every field is reset whether
     * the object is reused or new, so nothing carries over from its last use.
     */
    public void spawnFruit(GameObject obj, TouchEvent ev) {
        FrameSprite sprite = null;
        // try to reserve sprite slot
        synchronized (activeSprites) {
            if (freeSprites.size() > 0) {
                sprite = (FrameSprite) freeSprites.removeLast();
                sprite.setFrames(GameContext.textures, obj.model.keysB);
            } else {
                // no free sprite - create a new one
                sprite = new FrameSprite(GameContext.textures, obj.model.keysB);
            }
            sprite.scale = 1.5f;
            sprite.setFrame(0);
            sprite.framePosition = 0;
            sprite.frameSpeed = 0.55f;
            // Clearing removed and setting visible undoes the finished state that clearAll or a
            // completed run left on a reused sprite.
            sprite.removed = false;
            sprite.visible = true;
            sprite.rotation = ev.angle;
            sprite.setPosition(obj.getX(), obj.getY());
            activeSprites.add(sprite);
        }

        FrameAnimation fruit = null;
        // try to reserve fruit slot
        synchronized (activeFruits) {
            if (freeFruits.size() > 0) {
                fruit = (FrameAnimation) freeFruits.removeLast();
            }

            // Null here means the free list was empty.
            if (fruit == null) {
                fruit = new FrameAnimation(textures, levels, scales);
            }

            // Restarts the animation at frame position 0, advancing at 0.5 per unit of
            // game.getFrameTime().
            fruit.setFrame(0);
            fruit.baseWidth = 0f;
            fruit.baseHeight = 0.5f;
            fruit.paused = false;
            fruit.visible = true;
            fruit.rotation = ev.angle;
            fruit.setPosition(obj.getX(), obj.getY());
            activeFruits.add(fruit);
        }

    }

    /**
     * Advances sprites, then fruits, then glows on update's own copies, and only then recycles, so
     * anything that finished during this pass is freed in the same call.
     */
    public void update(GameWorld game) {

        // update sprites
        int count = collectSprites(spriteSlots);
        for (int i = 0; i < count; i++) {
            FrameSprite sprite = spriteSlots[i];
            sprite.update(game);
        }

        // update fruits
        count = collectFruits(fruitSlots);
        updateFruits(fruitSlots, count, game);

        // update glows
        count = ObjectList.synchronizedCopy(activeGlows,
                glowSlots);
        float dt = game.getFrameTime();
        for (int i = 0; i < count; i++) {
            PulseSprite glow = glowSlots[i];
            // Only positive timers count down, so a timer already at 0 or below (from clearAll or
            // an earlier step) is left alone. With fadeTimer 0.3 and dt 0.5 the timer becomes
            // -0.2, and recycleFinished frees the glow below.
            if (glow.fadeTimer > 0) {
                glow.fadeTimer -= dt;
            }
        }

        // free slots occupied by dead objects
        recycleFinished();
    }

}
