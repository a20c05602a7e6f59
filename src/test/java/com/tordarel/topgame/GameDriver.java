/*
 * Drives the activity for the tests. The constructor runs setup, creates and sizes the surface and
 * draws one frame; after that, time moves only through frames(). Input goes through swipe, tap and
 * the dialog helpers, and each of them ends by drawing a frame. pixelX and pixelY turn game units
 * into view pixels, and the reflection helpers read private fields for the tests and for report().
 * Because the recording GL's draw list is cleared at every frame, drawnTextures and report
 * describe only the last frame drawn.
 */
package com.tordarel.topgame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.droidhen.game.Scene;
import com.droidhen.game.render.RecordingGL;
import com.tordarel.topgame.effects.GameContext;
import com.tordarel.topgame.sprite.GameObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs GameActivity under Robolectric as a device would: no GL thread draws here, so each frame
 * advances the clock by one frame unit (16 ms), lets the main looper run, and calls the activity's
 * renderer with the recording GL. Touches go through the view in its pixels.
 */
class GameDriver {
    final ActivityController<GameActivity> controller;
    final GameActivity activity;
    /**
     * One recording GL serves every surface call and frame, so its upload count grows over the
     * driver's life while its draw list holds only the latest frame.
     */
    final RecordingGL gl = new RecordingGL();

    GameDriver() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // Called by hand because no GL thread runs; the surface gets the view's laid-out size so
        // the pixel conversions below agree with what the renderer was told.
        activity.onSurfaceCreated(gl.gl, null);
        activity.onSurfaceChanged(gl.gl, activity.view.getWidth(), activity.view.getHeight());
        // One frame so the first scene has drawn before any test looks at it.
        frames(1);
    }

    GameWorld world() {
        return activity.world;
    }

    /** Items 0 to 9 of the table that have a whole model and two halves. */
    int itemsLoaded() {
        int count = 0;
        for (int i = 0; i < 10; i++) {
            com.tordarel.topgame.model.SpriteInfo item = world().items.getItem(i);
            // An item counts only if both hold; a valid main image with some other number of
            // frames is not counted.
            if (item.mainImage.valid && item.frames.length == 2) {
                count++;
            }
        }
        return count;
    }

    Scene scene() {
        return activity.world.scene;
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Idling the main looper for one frame unit advances Robolectric's clock and runs any
            // posted work due in that time, so timers and handlers see time pass before the draw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) GameTimer.FRAME_MS));
            // Cleared before each draw, so gl.draws only ever holds the most recent frame's calls.
            gl.draws.clear();
            activity.onDrawFrame(gl.gl);
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the last argument is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.view.dispatchTouchEvent(event);
        // The event goes back to Android's pool after dispatch, so the view must not keep a
        // reference to it.
        event.recycle();
    }

    /** A finger down at the first point, moving through the rest a frame apart, then up. */
    void swipe(float... xy) {
        // xy is flat pairs x0, y0, x1, y1, and at least one pair is needed; an odd length makes
        // xy[i + 1] run past the end on the last move.
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // A frame comes before each move, so a stroke of n points spans n - 1 frames plus the
        // frame after the lift; five points take four frames and then one more.
        for (int i = 2; i < xy.length; i += 2) {
            frames(1);
            touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        // The lift is at the last point, which for a single pair is the down point.
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        frames(1);
    }

    /**
     * Down and up share the same clock time with no frame between them, so the game sees a press
     * of zero duration before one frame is drawn.
     */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    float pixelX(float gameX) {
        // Both axes scale by view height over Screen.height, with the origin at the view's centre;
        // with an 800-pixel-high view and Screen.height of 480, gameX 30 lands 30 × 800 / 480 = 50
        // pixels right of centre.
        return gameX * activity.view.getHeight() / Screen.height + activity.view.getWidth() / 2f;
    }

    float pixelY(float gameY) {
        // The sign is flipped because view y grows downward, so a larger game y sits higher on
        // screen.
        return activity.view.getHeight() / 2f - gameY * activity.view.getHeight() / Screen.height;
    }

    /** The live items, whole or in halves, in the fruit layer's order. */
    GameObject[] fruits() {
        GameObject[] buffer = new GameObject[64];
        // collectActive fills buffer and returns how many entries it wrote; the 64 slots bound how
        // many it may hand back.
        int count = world().fruits.collectActive(buffer);
        GameObject[] alive = new GameObject[count];
        int n = 0;
        // Entries whose alive flag is off are dropped while the layer's order is kept, then the
        // array is trimmed to n.
        for (int i = 0; i < count; i++) {
            if (buffer[i].alive) {
                alive[n++] = buffer[i];
            }
        }
        return java.util.Arrays.copyOf(alive, n);
    }

    /** The live items not yet sliced. */
    GameObject[] wholeFruits() {
        java.util.List<GameObject> whole = new java.util.ArrayList<GameObject>();
        for (GameObject item : fruits()) {
            if (!item.flashing) {
                whole.add(item);
            }
        }
        return whole.toArray(new GameObject[0]);
    }

    /** A horizontal swipe through the item's centre, or dy pixels above it, 160 pixels long. */
    void swipeAcross(GameObject item, float dy) {
        float x = pixelX(item.getX());
        float y = pixelY(item.getY()) + dy;
        // Five points 40 pixels apart, from 80 left to 80 right of the point, so the stroke
        // crosses it over four frames; because dy is added to a view y, a positive dy moves the
        // stroke down the screen and a negative one up.
        swipe(x - 80f, y, x - 40f, y, x, y, x + 40f, y, x + 80f, y);
    }

    /** Slices the ring fruit at position ring of the menu's rings once they have grown. */
    void chooseRing(int ring) {
        // Seven frames let the rings finish growing before the slice, and forty after it let the
        // chosen screen take over.
        frames(7);
        // ring indexes wholeFruits in layer order, so it counts only unsliced items.
        swipeAcross(wholeFruits()[ring], 0f);
        frames(40);
    }

    /** From the main menu through the mode select's ring (0 classic, 2 level mode) into its round. */
    BaseScene startRound(int ring) {
        // Ring 1 on the main menu opens the mode select; the second slice picks a mode there.
        chooseRing(1);
        chooseRing(ring);
        // The cast fails unless the chosen ring leads to a BaseScene round.
        return (BaseScene) scene();
    }

    Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, so a dismissed one reads as no dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Throws if no dialog is showing; otherwise it sets the text of the dialog's name input field.
     */
    void type(String text) {
        ((EditText) openDialog().findViewById(R.id.name_input)).setText(text);
    }

    void press() {
        Dialog dialog = openDialog();
        // An AlertDialog is confirmed with its positive button; any other dialog must have a
        // submit view, which is clicked.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            dialog.findViewById(R.id.submit).performClick();
        }
        frames(1);
    }

    /** A field of owner's class or its superclasses, private or not. */
    static Object get(Object owner, String name) {
        // Walks from the runtime class up through every superclass, so an inherited private field
        // is found; a field redeclared in a subclass hides the parent's.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    static void set(Object owner, String name, Object value) {
        try {
            // Unlike get, only the runtime class itself is searched, so a field declared in a
            // superclass ends in an IllegalStateException.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static int size(Object owner, String field) {
        // The field must hold an ObjectList, or the cast throws.
        return ((com.droidhen.game.collection.ObjectList) get(owner, field)).size();
    }

    /** What the screen holds after the last frame. */
    String report() {
        StringBuilder out = new StringBuilder();
        Scene scene = scene();
        out.append("scene ").append(scene.getClass().getSimpleName());
        if (scene instanceof BaseScene) {
            BaseScene round = (BaseScene) scene;
            // best shows the larger of the running score and bestScore, so a round beating the
            // record reports its own score.
            out.append(" state ").append(round.state).append(" score ").append(round.score)
                    .append(" best ").append(Math.max(round.score, round.bestScore))
                    .append(" waves-without-hit ").append(round.waitCount);
        }
        if (scene instanceof TutorialController) {
            com.droidhen.game.view.Sprite hint = (com.droidhen.game.view.Sprite) get(scene, "currentHint");
            // A hint that is null or marked removed reads as none.
            out.append(" hint ").append(hint == null || hint.removed ? "none" : hint.texture.name);
        }
        if (scene instanceof LevelRound) {
            com.tordarel.topgame.sprite.LevelController levels = (com.tordarel.topgame.sprite.LevelController) get(scene, "levels");
            // Counter and frame are zero-based and printed from 1.
            out.append(" level ").append(levels.getCounter() + 1).append(" tile ").append(levels.getFrame() + 1)
                    .append(" gauge ").append(get(get(levels, "gauge"), "level"));
        }
        if (scene instanceof com.tordarel.topgame.stage.BaseStage) {
            out.append(" phase ").append(get(scene, "phase")).append(" rings");
            for (Object ring : (Object[]) get(scene, "sprites")) {
                com.droidhen.game.sprite.ModelSprite sprite = (com.droidhen.game.sprite.ModelSprite) ring;
                // Each ring prints as its id and its current scale to two decimals.
                out.append(String.format(" %d@%.2f", sprite.id, sprite.scale));
            }
            com.tordarel.topgame.effects.Cannon guide = world().guide;
            out.append(String.format(" guide state %d from (%.0f, %.0f)px", guide.state, pixelX(guide.originX),
                    pixelY(guide.originY)));
        }
        out.append(world().isPaused() ? " (paused)" : "").append('\n');
        for (GameObject item : fruits()) {
            out.append(String.format("  item type %d at (%.0f, %.0f)px %s%n", item.layer, pixelX(item.getX()),
                    pixelY(item.getY()), item.flashing ? "in halves" : "whole"));
        }
        out.append(String.format("  effects: juice drops %d, splashes %d, slashes %d, trail points %d%n",
                size(world().juice, "activeParticles"), size(world().effects, "activeSprites"),
                size(world().effects, "activeFruits"), size(world().blade, "javelinList")));
        // getNextStartedActivity takes the intent off Robolectric's list, so a report consumes it
        // and a later check will not see the same start.
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            out.append("  opened ").append(started.getAction()).append(' ').append(started.getData()).append('\n');
        }
        if (activity.noticeTime > 0f) {
            // Texture 121's name stands for the notice whenever noticeTime is positive.
            out.append("  notice ").append(GameContext.textures.getTexture(121).name).append('\n');
        }
        Dialog dialog = openDialog();
        if (dialog instanceof AlertDialog) {
            out.append("  dialog: list");
            android.widget.ListView list = ((AlertDialog) dialog).getListView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append(" [").append(list.getAdapter().getItem(i)).append(']');
            }
            out.append('\n');
        } else if (dialog != null) {
            out.append("  dialog: name entry\n");
        }
        // A TreeMap keeps ids sorted so the report text is stable; each value counts the draws
        // that used that texture.
        TreeMap<Integer, Integer> textures = new TreeMap<Integer, Integer>();
        int meshes = 0;
        for (RecordingGL.Draw draw : gl.draws) {
            // Draws whose GL name matches no bank entry are grouped under -1.
            int id = textureId(draw.texture);
            textures.put(id, textures.containsKey(id) ? textures.get(id) + 1 : 1);
            // Only draws with a count above six add to the mesh total.
            if (draw.count > 6) {
                meshes++;
            }
        }
        out.append("  drew textures ").append(textures).append(", meshes ").append(meshes)
                .append(", last sound ").append(GameContext.sounds.lastPlayed).append('\n');
        return out.toString();
    }

    int textureId(int glName) {
        ResourceBank bank = GameContext.textures;
        // Linear search returning the first bank index whose glId matches, or -1.
        for (int i = 0; i < bank.size(); i++) {
            if (bank.getTexture(i).glId == glName) {
                return i;
            }
        }
        return -1;
    }

    /** The texture ids drawn in the last frame. */
    Collection<Integer> drawnTextures() {
        // The map's keys act as a sorted set of distinct ids; -1 appears if any draw used a
        // texture outside the bank.
        TreeMap<Integer, Integer> ids = new TreeMap<Integer, Integer>();
        for (RecordingGL.Draw draw : gl.draws) {
            ids.put(textureId(draw.texture), 1);
        }
        return ids.keySet();
    }
}
