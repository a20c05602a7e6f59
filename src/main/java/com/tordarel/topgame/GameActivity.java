/*
 * Sets up the static screen size, score store, images, sounds, item models and world in onCreate,
 * then hands the scenes to a GLSurfaceView whose render thread steps them in onDrawFrame. The
 * world object is the lock shared by that thread and the UI thread: onDrawFrame, onTouch and
 * changeScene each hold it, so a scene never changes or takes a touch in the middle of a frame.
 * Game events come back as handler messages on the main looper, where a round's end leads to the
 * name dialog and the score list, and a menu choice to changeScene.
 */
package com.tordarel.topgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.droidhen.game.Scene;
import com.droidhen.game.core.Game;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.view.Sprite;
import com.tordarel.topgame.effects.GameContext;
import com.tordarel.topgame.model.ItemTable;
import com.tordarel.topgame.stage.QuadStage;
import com.tordarel.topgame.stage.TripleStage;

import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher: builds the textures, the item models and the world, shows them through a
 * GLSurfaceView whose renderer steps and draws the current scene, turns touches into trail points
 * and scene touches, and acts on what the game asks through the handler.
 */
public class GameActivity extends Activity implements Handler.Callback, GLSurfaceView.Renderer, View.OnTouchListener {
    /** The bomb's fuse clip. */
    static final int SOUND_FUSE = 16;
    /** Frame units the comingsoon notice stays. */
    static final float NOTICE_TIME = 90f;

    public ScoreStore scoreStore;
    public GameWorld world;
    public GLSurfaceView view;
    public Scene mainMenu;
    public Scene modeSelect;
    public Scene classic;
    public Scene levels;
    private ResourceBank bank;
    private RenderContext context;
    private Sprite notice;
    /**
     * Frame units the notice is still shown for.
     */
    float noticeTime;
    /**
     * The previous touch position in game units, where the next trail stroke starts.
     */
    private float lastX;
    private float lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the stores, images and scenes are built, since building reads Screen's
        // values, as LevelRound's constructor does when it places its level display.
        Screen.width = 533.3333f;
        Screen.height = 320f;
        scoreStore = new ScoreStore(this);
        bank = new SpriteSheetLoader(getResources(), "images/", getResources().getDisplayMetrics().widthPixels);
        GameContext.textures = bank;
        bank.loadSprites();
        try {
            // Without every clip the activity cannot start; the IOException is rethrown unchecked
            // because onCreate declares none.
            GameContext.sounds = new GameContext.Sounds(getAssets());
        } catch (IOException e) {
            throw new IllegalStateException("missing sound", e);
        }
        ItemTable items = new ItemTable();
        items.loadAll(getResources());
        // The handler runs on the main looper with this activity as its callback, so a message
        // sent during a frame on the render thread reaches handleMessage on the UI thread, where
        // dialogs and scene changes can be made.
        world = new GameWorld(this, new Handler(Looper.getMainLooper(), this), items, bank);
        // GameContext.now reads this clock, so it throws until this line has run.
        GameContext.clock = world.timer;
        mainMenu = new TripleStage(world, 0);
        modeSelect = new QuadStage(world, 1);
        classic = new TutorialController(world);
        levels = new LevelRound(world);
        // The comingsoon notice that onDrawFrame draws over the scene while noticeTime is
        // positive.
        notice = new Sprite(bank, 121);
        view = new GLSurfaceView(this);
        view.setRenderer(this);
        view.setOnTouchListener(this);
        setContentView(view);
        changeScene(mainMenu);
    }

    /** Leaves the current scene and enters next. */
    public void changeScene(Scene next) {
        // Held on the same lock as onDrawFrame and onTouch, so the render thread sees either the
        // old scene or the new one after its onEnter, never one half set up.
        synchronized (world) {
            if (world.scene != null) {
                world.scene.onLeave();
            }
            world.scene = next;
            next.onEnter();
        }
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface comes with a new GL context that has none of the textures, so they are
        // uploaded again and the RenderContext is rebuilt around this gl.
        bank.bindTextures(gl);
        context = new RenderContext(gl, bank);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Alpha blending lets sprite edges and fading effects show the layers under them.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The visible area is always Screen.width by Screen.height game units centred on the
        // origin, whatever the view's size in pixels.
        gl.glOrthof(-Screen.width / 2f, Screen.width / 2f, -Screen.height / 2f, Screen.height / 2f, -1000f, 1000f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    /** One frame: the clock advances, the current scene steps and draws. */
    public void onDrawFrame(GL10 gl) {
        synchronized (world) {
            // While paused, tick gives a frame time of 0, so the scene and the notice's countdown
            // stand still.
            world.timer.tick(SystemClock.uptimeMillis());
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            gl.glLoadIdentity();
            Scene scene = world.scene;
            scene.update(world);
            scene.draw(context);
            // NOTICE_TIME of 90 frame units keeps the notice up for 90 * 16 = 1440 ms of game
            // time.
            if (noticeTime > 0f) {
                noticeTime -= world.getFrameTime();
                notice.draw(context);
            }
        }
    }

    /** A view pixel's position in game units. */
    private float gameX(View v, float x) {
        // Both axes scale by the height ratio: on an 800 by 480 view, pixel x 800 gives (800 -
        // 400) * 320 / 480 = 266.67, the right edge of the 533.33-wide screen.
        return (x - v.getWidth() / 2f) * Screen.height / v.getHeight();
    }

    private float gameY(View v, float y) {
        // Flips y so that up is positive, matching the projection; pixel y 0 on a 480-high view
        // gives 240 * 320 / 480 = 160.
        return (v.getHeight() / 2f - y) * Screen.height / v.getHeight();
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        float x = gameX(v, event.getX());
        float y = gameY(v, event.getY());
        synchronized (world) {
            // Only moves draw the trail, as a stroke from the previous touch position to this one.
            if (action == MotionEvent.ACTION_MOVE) {
                float dx = x - lastX;
                float dy = y - lastY;
                float length = (float) Math.hypot(dx, dy);
                // A move of length 0 adds no point. For a stroke straight up, dx 0 and dy 1, the
                // angle is atan2(0, 1) = 0 and (-sin 0, cos 0) = (0, 1).
                if (length > 0f) {
                    // A trail point stands for the stroke from the last point, its angle a such
                    // that (-sin a, cos a) is the stroke's direction.
                    world.spawnTrailPoint((x + lastX) / 2f, (y + lastY) / 2f, length, dx, dy, 0f, (float) Math.atan2(-dx, dy));
                }
                // The trail follows only the first pointer's coordinates, but every pointer of the
                // move reaches the scene with its id.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    world.scene.onPointer(event.getPointerId(i), gameX(v, event.getX(i)), gameY(v, event.getY(i)));
                }
            }
            // Every action, down and up included, reaches the scene.
            world.scene.onTouch(x, y, action);
        }
        // Kept for every action, so the first move after a down measures its stroke from the down
        // point.
        lastX = x;
        lastY = y;
        // Returning true keeps the view delivering the rest of the gesture after the down event.
        return true;
    }

    public boolean handleMessage(Message message) {
        if (message.what == Game.MSG_FINISH_STAGE) {
            onStageFinished(message.arg1);
        } else if (message.what == BaseScene.MSG_ROUND_END) {
            // The score waits in scoreStore until the name dialog stores it; a score of zero or
            // less is not offered for storing, and the menu comes back at once.
            scoreStore.pending = message.arg1;
            if (message.arg1 > 0) {
                // With a positive score the round stays the current scene under the dialog until
                // the score list is closed.
                showDialog(2);
            } else {
                changeScene(mainMenu);
            }
        }
        return true;
    }

    /** Opens what a menu ring names. */
    void onStageFinished(int id) {
        // Any id not listed here shows the comingsoon notice over the mode selection.
        switch (id) {
            case 18:
                changeScene(modeSelect);
                break;
            case 17:
                changeScene(mainMenu);
                showScores();
                break;
            case 19:
                changeScene(mainMenu);
                try {
                    // When no app can open the link, the failure is only logged and the main menu
                    // stays.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_games_url))));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 81:
                changeScene(classic);
                break;
            case 83:
                changeScene(levels);
                break;
            default:
                noticeTime = NOTICE_TIME;
                changeScene(modeSelect);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only the name dialog is built here; the activity keeps it after this first call and
        // shows the same one on later showDialog(2) calls.
        if (id != 2) {
            return null;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.name_dialog);
        dialog.setTitle(R.string.name_prompt);
        // Not cancelable, so back cannot dismiss it and the name has to be submitted.
        dialog.setCancelable(false);
        EditText input = (EditText) dialog.findViewById(R.id.name_input);
        ((Button) dialog.findViewById(R.id.submit)).setOnClickListener(new NameInputListener(this, input));
        return dialog;
    }

    /** The name was stored: the list shows it among the others. */
    public void onScoreSaved() {
        showScores();
    }

    /** The stored scores, best first; closing the list goes back to the main menu. */
    public AlertDialog showScores() {
        // At most ten rows, highest score first.
        List<String> rows = scoreStore.top(10);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.high_scores)
                .setItems(rows.toArray(new String[rows.size()]), null)
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        // After a round whose score was stored, the round is still current, and
                        // closing goes to the main menu; when the list was opened from the menu,
                        // nothing changes, so the menu's onLeave and onEnter are not run again.
                        if (world.scene != mainMenu) {
                            changeScene(mainMenu);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public static int startSound() {
        // The returned stream id is what stopSound takes later; BaseScene keeps it in an item's
        // state, where 0 means no stream.
        return GameContext.sounds.loop(SOUND_FUSE);
    }

    public static void stopSound(int stream) {
        GameContext.sounds.stop(stream);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The render thread stops here, so no ticks come until onResume; the first tick after that
        // sees the whole absence, and GameTimer caps that step at maxStep.
        view.onPause();
        world.timer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, whose changeScene has already set world.scene; a round's
        // onResume registers its listeners again.
        view.onResume();
        world.timer.resume();
        world.scene.onResume();
    }
}
