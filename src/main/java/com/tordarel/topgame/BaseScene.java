package com.tordarel.topgame;

import com.droidhen.game.Scene;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;
import com.tordarel.topgame.effects.BackgroundLayer;
import com.tordarel.topgame.effects.Cannon;
import com.tordarel.topgame.effects.EffectLayer;
import com.tordarel.topgame.effects.FruitLayer;
import com.tordarel.topgame.effects.GameContext;
import com.tordarel.topgame.effects.HitListener;
import com.tordarel.topgame.effects.HudPanel;
import com.tordarel.topgame.effects.ParticleEmitter;
import com.tordarel.topgame.effects.ProjectileManager;
import com.tordarel.topgame.effects.TargetHandler;
import com.tordarel.topgame.effects.TouchEvent;
import com.tordarel.topgame.physics.TouchState;
import com.tordarel.topgame.sprite.GameObject;

import java.util.Random;

/**
 * A round: the world's layers, the score and best on the HUD, waves of items launched from below,
 * hits from the trail and misses. A hit reaches onSlice with its touch, an unsliced item that
 * leaves the field with missTouch. State 0 plays, state 4 has ended.
 */
public abstract class BaseScene extends Scene implements HitListener, TargetHandler {
    /** Message what-code of a round's end to the activity; arg1 is the score. */
    public static final int MSG_ROUND_END = 2;
    /** Frame units between the field emptying and the next wave. */
    static final float WAVE_PAUSE = 30f;
    static final int SOUND_MISS = 14;

    protected final GameTimer clock;
    protected final HudPanel scorePanel;
    protected final ProjectileManager blade;
    protected final BackgroundLayer backgroundLayer;
    protected final EffectLayer effects;
    protected final FruitLayer fruits;
    protected final Cannon guide;
    protected final ParticleEmitter juiceLayer;

    protected int waitCount;
    protected float elapsed;
    protected int lastPhase = -1;
    protected boolean missed;
    protected int score;
    protected int bestScore;
    protected int state;
    protected final TouchEvent missTouch = new TouchEvent();
    protected final Random random = new Random();
    private final TouchState launch = new TouchState();
    private float spawnDelay;
    private Sprite tip;

    public BaseScene(GameWorld world) {
        super(world, 2);
        clock = world.timer;
        scorePanel = world.hud;
        blade = world.blade;
        backgroundLayer = world.background;
        effects = world.effects;
        fruits = world.fruits;
        guide = world.guide;
        juiceLayer = world.juice;
    }

    public abstract void render(GameWorld world);

    public abstract void onSlice(GameObject target, TouchEvent touch);

    @Override
    public void update(GameWorld world) {
        render(world);
    }

    @Override
    public void onEnter() {
        bestScore = game.activity.scoreStore.best();
        fruits.setListener(this);
        blade.setListener(this);
        reset();
    }

    @Override
    public void onResume() {
        fruits.setListener(this);
        blade.setListener(this);
    }

    @Override
    public void onLeave() {
        fruits.stopSounds();
        fruits.releaseAll();
        fruits.setListener(null);
        blade.setListener(null);
    }

    public void reset() {
        score = 0;
        state = 0;
        waitCount = 0;
        elapsed = 0f;
        lastPhase = -1;
        missed = false;
        spawnDelay = WAVE_PAUSE;
        tip = null;
        fruits.releaseAll();
        effects.clearAll();
        juiceLayer.clearAll();
        blade.clear();
        blade.halted = false;
        blade.frozen = false;
        scorePanel.start();
        scorePanel.setScore(0);
        scorePanel.setBest(bestScore);
    }

    /** A touch is a hit; missTouch stands for an item that left the field unsliced. */
    protected boolean isHit(GameObject target, TouchEvent touch) {
        return touch != missTouch;
    }

    protected void addScore(int points) {
        score += points;
        scorePanel.setScore(score);
    }

    /** The miss sound, first for a miss after a hit, again for each further miss. */
    protected void onFirstMiss() {
        GameContext.sounds.play(SOUND_MISS);
    }

    protected void onMissAgain() {
        GameContext.sounds.play(SOUND_MISS);
    }

    /** Keeps the HUD's pause state and counts down to the next wave. */
    protected void updateFrame(GameWorld world) {
        scorePanel.step(world);
        spawnDelay -= world.getFrameTime();
    }

    /** Launches the next wave once the field is empty and the pause after it has passed. */
    protected void updateSpawns(GameWorld world) {
        if (fruits.getVisibleCount() > 0) {
            spawnDelay = WAVE_PAUSE;
            return;
        }
        if (spawnDelay > 0f) {
            return;
        }
        spawnDelay = WAVE_PAUSE;
        waitCount++;
        int count = 1 + random.nextInt(3);
        for (int i = 0; i < count; i++) {
            launchItem(random.nextInt(9), i > 0 && random.nextInt(6) == 0);
        }
    }

    /** The trail takes no strokes while the world is paused. */
    protected void updateObjects(GameWorld world) {
        blade.frozen = world.isPaused();
    }

    /**
     * Throws item type (the bomb when bomb is set) from below the field so that it rises to between
     * half and nine tenths of the screen's height.
     */
    protected GameObject launchItem(int type, boolean bomb) {
        float gravity = game.physicsWorld.gravity / 4f;
        float height = Screen.height * (0.5f + random.nextFloat() * 0.4f);
        launch.idle = false;
        launch.dragging = bomb;
        launch.pointerId = bomb ? 9 : type;
        launch.lastX = (random.nextFloat() - 0.5f) * Screen.width * 0.6f;
        launch.lastY = -Screen.height / 2f - 20f;
        launch.offsetX = -launch.lastX / 60f;
        launch.offsetY = (float) Math.sqrt(-2f * gravity * height);
        launch.speed = gravity;
        double ax = random.nextDouble() - 0.5, ay = random.nextDouble() - 0.5, az = 0.5;
        double length = Math.sqrt(ax * ax + ay * ay + az * az);
        launch.samples[0] = (float) (ax / length);
        launch.samples[1] = (float) (ay / length);
        launch.samples[2] = (float) (az / length);
        GameObject item = fruits.acquireFromConfig(launch);
        launch.reset();
        return item;
    }

    /** Ends the round once: shows the tip, stops the fuses and hands the score to the activity. */
    protected void endRound(GameWorld world, int texture) {
        if (tip != null) {
            return;
        }
        tip = new Sprite(world.textures, texture);
        fruits.stopSounds();
        bestScore = Math.max(bestScore, score);
        world.handler.sendMessage(world.handler.obtainMessage(MSG_ROUND_END, score, 0));
    }

    public void drawHint(RenderContext context) {
        if (tip != null) {
            tip.draw(context);
        }
    }

    @Override
    public void draw(RenderContext context) {
        backgroundLayer.draw(context);
        fruits.draw(context);
        juiceLayer.draw(context);
        effects.draw(context);
        blade.draw(context);
        guide.draw(context);
        scorePanel.draw(context);
        drawHint(context);
    }

    @Override
    public boolean isIgnored(GameObject fruit) {
        return state != 0;
    }

    @Override
    public void onHit(GameObject fruit, TouchEvent event) {
        onSlice(fruit, event);
    }

    /** The trail's per-update callback; a round steps in update instead. */
    @Override
    public void onTick(GameWorld world) {
    }

    /** An item left the field: its fuse stops, and unless it was sliced or is a bomb, it is a miss. */
    @Override
    public void handleTarget(GameObject fruit) {
        if (fruit.state != 0) {
            GameActivity.stopSound(fruit.state);
            fruit.state = 0;
        }
        if (state == 0 && !fruit.flashing && !fruit.isPersistent()) {
            missTouch.x = fruit.getX();
            missTouch.y = fruit.getY();
            onSlice(fruit, missTouch);
        }
    }
}
