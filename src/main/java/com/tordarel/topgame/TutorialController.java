/*
 * Runs a tutorial round on top of BaseScene and shows up to three pulsing hint sprites. Hint 0 is
 * held at its start state until the first hit, and hint 2 appears on the first miss after a reset
 * and again from the third miss in a row. Hint 1 appears once the inherited waitCount reaches 6.
 * Each hint is rate-limited by a per-index timestamp in canShow, and the first two are further
 * limited by static flags that no code here sets back to false. onSlice updates the counters that
 * render and the show methods read, and drawHint draws only currentHint.
 */
package com.tordarel.topgame;

import com.droidhen.game.graphics.Texture;
import com.droidhen.game.render.RenderContext;
import com.tordarel.topgame.effects.GameContext;
import com.tordarel.topgame.effects.TouchEvent;
import com.tordarel.topgame.sprite.GameObject;
import com.tordarel.topgame.sprite.PulseSprite;

public class TutorialController extends BaseScene {

    /**
     * Indexed 0 to 2 in step with lastShownTime: 0 is the opening hint, 1 the waiting hint and 2
     * the miss hint.
     */
    private PulseSprite[] hints;
    private long[] lastShownTime;
    /**
     * In clock.now() units; canShow refuses an index until this much time has passed since its
     * last success.
     */
    private static final long HINT_COOLDOWN = 5000L;
    
    /**
     * True until the first hit; while it holds, render re-applies setupHint to hint 0 every frame.
     */
    private boolean pendingStart = true;
    private int missCount = 0;
    /**
     * True only until the first miss after a reset, so that miss tries hint 2 whatever missCount
     * is.
     */
    private boolean firstMiss = true;
    /**
     * Lets showSecondHint act once per hit or reset, because the method clears it on its first
     * call.
     */
    private boolean resetPending = true;
    private PulseSprite currentHint;
    
    /**
     * Being static, these outlive the scene and its reset; once they are true, hint 0 and hint 1
     * are no longer shown.
     */
    public static boolean tutorialOneShown = false;
    public static boolean tutorialTwoShown = false;

    public TutorialController(GameWorld world) {
        super(world);
        
        Texture tex1 = GameContext.textures.getTexture(114);
        // Example: a 480-wide screen and a 100-wide texture give 240 - 100 - 5 = 135.
        float relX1 = Screen.width / 2 - tex1.width - 5.0f;
        float relY1 = Screen.height / 2 - tex1.height / 2.0f - 5.0f;
        
        this.hints = new PulseSprite[3];
        this.hints[0] = new PulseSprite(GameContext.textures, 125);
        this.hints[0].setOffset(-95.0f, -63.0f);
        this.hints[0].setPosition(relX1, relY1);
        
        float relX2 = Screen.width * 0.5f - 5.0f;
        float relY2 = Screen.height / 2 - tex1.height - 5.0f;
        
        this.hints[1] = new PulseSprite(GameContext.textures, 126);
        this.hints[1].setAnchor(-1.0f, -1.0f);
        this.hints[1].setPosition(relX2, relY2);
        // Hints 1 and 2 share one position and differ only in anchor y, -1.0 against -0.9.
        this.hints[2] = new PulseSprite(GameContext.textures, 127);
        this.hints[2].setAnchor(-1.0f, -0.9f);
        this.hints[2].setPosition(relX2, relY2);
        this.lastShownTime = new long[3];
        // Starting at minus the cooldown lets canShow succeed at time 0, since 0 - 5000 < -5000 is
        // false.
        for (int i = 0; i < 3; i++) {
            this.lastShownTime[i] = -HINT_COOLDOWN;
        }

        this.pendingStart = true;
        this.currentHint = this.hints[0];
    }

    /**
     * Returns a hint to its start state; removed false is what lets drawHint draw it.
     */
    public static void setupHint(PulseSprite hint) {
        hint.alpha = 1.0f;
        hint.removed = false;
        hint.fadeState = 0;
        hint.visible = true;
        hint.fadeSpeed = -0.08f;
        hint.fadeTimer = 35.0f;
    }

    private boolean canShow(int index) {
        long now = clock.now();
        if (now - HINT_COOLDOWN < this.lastShownTime[index]) {
            return false;
        }
        // Recording the time happens inside the check, so a caller whose own next test fails still
        // uses up the slot.
        this.lastShownTime[index] = now;
        return true;
    }

    private void showFirstHint() {
        // canShow runs before the flag test, so the timestamp for index 0 is updated even when
        // hint 0 was already shown.
        if (this.canShow(0) && !tutorialOneShown) {
        		tutorialOneShown = true;
            setupHint(this.hints[0]);
            this.currentHint = this.hints[0];
        }
    }

    private void showThirdHint() {
        if (this.canShow(2)) {
            setupHint(this.hints[2]);
            this.currentHint = this.hints[2];
        }
    }

    private void showSecondHint() {
        if (this.resetPending) {
            this.resetPending = false;
            if (this.canShow(1) && !tutorialTwoShown) {
            		tutorialTwoShown = true;
                setupHint(this.hints[1]);
                this.currentHint = this.hints[1];
            }
        }
    }

    private void resetHintState() {
        this.hints[1].removed = true;
        this.hints[1].fadeState = 2;
    }

    @Override
    public void reset() {
        super.reset();
        for (int i = 0; i < 3; i++) {
            this.lastShownTime[i] = -HINT_COOLDOWN;
        }
        this.pendingStart = true;
        this.missCount = 0;
        this.firstMiss = true;
        this.resetPending = true;
        // Only a reset made while the flag is false brings up hint 0; otherwise currentHint is
        // null and nothing is drawn until a later hint is set.
        if (!tutorialOneShown) {
            showFirstHint();
        } else {
            this.currentHint = null;
        }
    }

    @Override
    public void drawHint(RenderContext renderer) {
        super.drawHint(renderer);
        PulseSprite hint = this.currentHint;
        // A removed hint is skipped, which is how resetHintState hides hint 1 after a hit.
        if (hint != null && !hint.removed) {
            hint.draw(renderer);
        }
    }

    @Override
    public void onSlice(GameObject target, TouchEvent touch) {
        // A hit clears the inherited wait counters and lastPhase, re-arms showSecondHint, hides
        // hint 1 and adds the target model's frameCount to the score.
        if (isHit(target, touch)) {
             waitCount = 0;
             elapsed = 0.0f;
             lastPhase = -1;
            this.resetPending = true;
            this.resetHintState();
            if (this.pendingStart) {
                this.pendingStart = false;
            }
            addScore(target.model.frameCount);
            this.missCount = 0;
        } else {
            // Example from reset: miss 1 tries hint 2 through firstMiss, miss 2 does not, miss 3
            // reaches missCount 3 and tries again; a hit sets missCount back to 0, each try
            // subject to the cooldown.
            this.missCount++;
            if (missed) {
                onMissAgain();
            } else {
                missed = true;
                onFirstMiss();
            }
            if (this.missCount >= 3 || this.firstMiss) {
                this.showThirdHint();
            }
            this.firstMiss = false;
        }
        // This line and the three after it run for hits and misses alike.
        scorePanel.setScore(score);
        effects.spawnFruit(target, touch);
        juiceLayer.emit(target, touch);
         target.setPivot(-2.2F);
    }

    @Override
    public void render(GameWorld world) {
         updateFrame(world);
        if (score > bestScore) {
            scorePanel.setBest(score);
        }
        switch (state) {
            case 0:
                 scorePanel.setScore(score);
                 blade.update(world);
                 backgroundLayer.update(world);
                 effects.update(world);
                 fruits.update(world);
                 guide.update(world);
                 juiceLayer.update(world);
                 scorePanel.update(world);
                updateSpawns(world);
                 updateObjects(world);
                // From waitCount 6 on, each frame tries hint 1 and advances elapsed; past 45 the
                // round switches to state 4 and the blade is marked halted.
                if (waitCount >= 6) {
                    this.showSecondHint();
                     elapsed += world.getFrameTime();
                    if (elapsed > 45.0f) {
                         state = 4;
                         blade.halted = true;
                    }
                    // toggles every 10 time units; a sound plays when it flips back to 0
                    int phase = (int)(elapsed / 10.0f) & 1;
                    // lastPhase is -1 after a hit, so the first frame here plays the sound too;
                    // elapsed 0 to 9.9 gives phase 0, 10 to 19.9 gives 1, and 20 gives 0 again.
                    if (lastPhase != phase && phase == 0) {
                        GameContext.sounds.play(15);
                    }
                     lastPhase = phase;
                }
                break;

            // Updates what case 0 does except fruits, spawns and objects, then calls endRound with
            // 153.
            case 4:
                 scorePanel.setScore(score);
                 blade.update(world);
                 backgroundLayer.update(world);
                 effects.update(world);
                 guide.update(world);
                 juiceLayer.update(world);
                 scorePanel.update(world);
                 endRound(world, 153);
                break;
        }

        // Fades advance whatever the state, including states the switch ignores.
        for (int i = 0; i < this.hints.length; i++) {
            this.hints[i].updateFade(world);
        }

        // Runs after the fades, so while pendingStart holds, hint 0 ends each frame back at alpha
        // 1 and fadeTimer 35.
        if (this.pendingStart) {
            setupHint(this.hints[0]);
        }
    }
}
