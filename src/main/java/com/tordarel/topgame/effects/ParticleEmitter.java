/*
 * Pools particle sprites thrown off by hits: emit takes a particle from the free list, or builds
 * one, and queues it in activeParticles. update fades each particle on its own copy and draw
 * renders the visible ones. A finished particle is hidden after one last draw, which is the signal
 * recycleDead uses to return it to the free list. activeParticles is the lock for both lists, and
 * update and draw use separate slot arrays so their copies do not overwrite each other.
 */
package com.tordarel.topgame.effects;

import com.droidhen.game.collection.ObjectList;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.scene.Layer;
import com.droidhen.game.view.Sprite;
import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.model.ItemTable;
import com.tordarel.topgame.sprite.GameObject;
import com.tordarel.topgame.sprite.PulseSprite;

import java.util.Iterator;
import java.util.Random;

public class ParticleEmitter extends Layer {

    /**
     * Also the lock that guards freeParticles.
     */
    private ObjectList activeParticles = null;
    private ObjectList freeParticles = null;

    private PulseSprite[] particleSlots = null;

    private PulseSprite[] drawSlots = null;

    private Random random = null;

    public ParticleEmitter(GameWorld game) {
        super(game);

        activeParticles = new ObjectList(128);
        freeParticles = new ObjectList(128);

        particleSlots = new PulseSprite[128];
        drawSlots = new PulseSprite[128];

        random = new Random();
    }

    /**
     * Copies the active particles under the lock and returns the count, nulling the rest of buffer
     * so no earlier particle stays referenced. An empty list returns 0 and leaves the buffer
     * unchanged.
     */
    private int collectParticles(PulseSprite[] buffer) {

        synchronized (activeParticles) {
            int count = activeParticles.size();
            if (count > 0) {
                activeParticles.copyTo(
                        buffer);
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
     * Only sprites with visible set are drawn. A sprite drawn while removed is set has visible
     * cleared after that final draw, which lets recycleDead free it.
     */
    private void drawSprites(Sprite[] list, int count,
            RenderContext canvas) {
        for (int i = 0; i < count; i++) {
            Sprite sprite = list[i];
            if (!sprite.visible) {
                continue;
            }
            sprite.draw(canvas);
            if (sprite.removed) {
                sprite.visible = false;
            }
        }
    }

    /**
     * Particles with removed set stop fading but stay in the list until drawn once more.
     */
    private void updateParticles(PulseSprite[] list, int count, GameWorld game) {
        for (int i = 0; i < count; i++) {
            PulseSprite sprite = list[i];
            if (sprite.removed)
                continue;
            // apply changes
            sprite.updateFade(game);
        }
    }

    /**
     * Recycling tests visible rather than removed, so a finished particle is not freed before its
     * last draw.
     */
    private void recycleDead() {

        synchronized (activeParticles) {
            Iterator<PulseSprite> iter = activeParticles
                    .iterator();
            while (iter.hasNext()) {
                PulseSprite particle = iter
                        .next();

                if (!particle.visible) {
                    iter.remove();
                    freeParticles.add(particle);
                }
            }
        }
    }

    /**
     * Moves every particle straight to the free list, hiding it first so a copy still held by draw
     * is skipped.
     */
    public void clearAll() {

        synchronized (activeParticles) {
            Iterator<PulseSprite> iter = activeParticles
                    .iterator();
            PulseSprite particle;
            while (iter.hasNext()) {
                particle = iter.next();
                iter.remove();
                particle.visible = false;
                freeParticles.add(particle);
            }
        }
    }

    public void draw(RenderContext canvas) {
        int count = collectParticles(drawSlots);
        drawSprites(drawSlots, count, canvas);
    }

    /**
     * Builds or reuses a particle at the hit object's position, using one of three textures from
     * the object's model chosen at random. Every field is reset, so a reused particle starts out
     * the same as a new one.
     */
    public void emit(GameObject obj, TouchEvent ev) {

        int mask = random.nextInt(3);
        float angle = random.nextFloat() * 30 - 15f;
        PulseSprite particle;
        // try to reserve particle
        synchronized (activeParticles) {
            if (freeParticles.size() > 0) {
                particle = (PulseSprite) freeParticles.removeLast();
                // reuse
                particle.setTexture(GameContext.textures.getTexture(obj.model.keysA[mask]));
            } else {
                // create
                particle = new PulseSprite(GameContext.textures.getTexture(obj.model.keysA[mask]));
            }
            // Scale is the level's speed factor times a random factor from 0.925 up to 1.075.
            particle.scale = ItemTable.speedFactor(obj.layer)
                    * (random.nextFloat() * 0.15f - 0.075f + 1.0f);
            particle.fadeState = 0;
            particle.removed = false;
            particle.visible = true;
            particle.alpha = 1;
            particle.fadeSpeed = -0.02f;
            // Fade time ranges from 60 up to 180; a nextFloat of 0.5 gives 120.
            particle.fadeTimer = 60 * (1 + random.nextFloat() * 2f);
            // Rotation is the touch angle plus a random offset from -15 up to 15.
            particle.rotation = ev.angle + angle;
            particle.setPosition(obj.getX(), obj.getY());
            // queue up
            activeParticles.add(particle);
        }

    }

    /**
     * Recycling runs after fading, so a particle hidden by the last draw is freed in this call.
     */
    public void update(GameWorld game) {
        // update particles
        int count = collectParticles(particleSlots);
        updateParticles(particleSlots, count, game);

        // free slots occupied by dead objects
        recycleDead();
    }

}
