/*
 * Drives level progression and its on-screen panel: a SliderBar for time used, a card, a level
 * number and a gauge of progress within the level. Each level is a SegmentQueue of six tiles.
 * startLevel loads level 0 and begins the game. advance hands the painter the next tile or, once
 * the queue is used up, loads the next level and starts it. checkComplete compares the timer with
 * the bar's threshold and reports a timeout. startLevel must run first, because it fills the
 * queue.
 */
package com.tordarel.topgame.sprite;

import com.droidhen.game.graphics.Texture;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.time.GameTimer;
import com.droidhen.game.view.Drawable;
import com.droidhen.game.view.GaugeSprite;
import com.droidhen.game.view.Sprite;
import com.droidhen.game.view.anim.NumberSprite;
import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.Lookup;
import com.tordarel.topgame.Painter;
import com.tordarel.topgame.ResourceBank;
import com.tordarel.topgame.Tile;

import javax.microedition.khronos.opengles.GL10;

public class LevelController extends Drawable {
   /**
    * These are the counter values at which nextStage moves on. stageIds has one more entry, which
    * is returned once every threshold is passed.
    */
   protected static final int[] thresholds = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
   protected static final int[] stageIds = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

   protected int phase = 0;

   private int counter;
   private int[] ids;

   /**
    * Each row of tile codes is one predefined level. loadLayout reads only the first five entries
    * of a row.
    */
   private int[][] layouts = { { 11, 11, 2, 2, 11, 11 },
         { 12, 111, 3, 3, 22, 112 }, { 22, 12, 111, 112, 22, 111 },
         { 3, 11, 12, 112, 111, 22 }, { 112, 112, 22, 111, 112, 4 },
         { 4, 22, 111, 23, 111, 22 }, { 12, 13, 111, 23, 1111, 22 },
         { 112, 112, 23, 1111, 22, 111 }, { 111, 1111, 122, 23, 22, 122 },
         { 22, 23, 122, 1111, 1111, 23 } };

   private float[] timeouts = new float[] { 45000f, 45000f, 45000f, 45000f,
         45000f, 45000f, 45000f, 45000f, 45000f, 45000f };

   private SegmentQueue slots = new SegmentQueue(this);
   private SliderBar bar;
   private GameTimer timer;
   private Sprite leftCard;
   private NumberSprite emitter;
   GaugeSprite gauge;

   public LevelController(GameWorld context) {
      ResourceBank rb = context.textures;
      ids = new int[5];

      bar = new SliderBar(rb);
      bar.setThreshold(60000f);
      bar.setPosition(bar.getWidth() / 2, 0);

      timer = new GameTimer(context);

      final float myPosX = bar.getWidth() + 4;

      final Texture cardimg = rb.getTexture(148);
      final float myPosY = -cardimg.height / 2 - 6;
      leftCard = new Sprite(cardimg);
      leftCard.setAnchor(0f, -0.5f);
      leftCard.setPosition(myPosX, myPosY);

      final Texture mg = rb.getTexture(155);
      emitter = new NumberSprite(mg, -2, 8);
      emitter.setGlyphCount(10);
      emitter.setAlignment(0f, -0.5f);
      emitter.setPosition(leftCard.x + leftCard.getWidth(), myPosY);

      final Texture gaugeImg = rb.getTexture(143);
      final float gPosY = myPosY - (mg.height / 2 + 4);
      gauge = new GaugeSprite(gaugeImg, -1.5f, 6);
      gauge.setAlignment(0f, -1f);
      gauge.setPosition(myPosX - 3, gPosY);
   }

   private void placeItem(Painter painter, Tile data) {
      int slot = Lookup.fillIds(ids, data.type);
      painter.spawnItems(ids, 0, slot, data.type);
   }

   /**
    * Starts a freshly loaded level: it shows counter+1, resets the bar to the queue's time limit
    * and the timer, and begins the level at the current tile with the queue's count and height.
    */
   private void spawnItem(Painter painter) {
      emitter.setNumber(counter + 1);
      bar.setThreshold(slots.width);
      bar.advance(0);
      timer.reset();
      Tile next = slots.current();
      int slot = Lookup.fillIds(ids, next.type);
      int anim = slots.count;
      painter.beginLevel(ids, 0, slot, anim, slots.height, next.type);
   }

   public void tick() {
      timer.reset();
      bar.advance(0);
   }

   public void draw(RenderContext drawManager) {
      GL10 gl = drawManager.gl;
      // Uses premultiplied-alpha blending for the panel sprites, then restores the SRC_ALPHA blend
      // so later drawing is unaffected.
      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);      
      gl.glPushMatrix();
      gl.glTranslatef(x, y, 0);
      bar.draw(drawManager);
      leftCard.draw(drawManager);
      gauge.draw(drawManager);
      emitter.draw(drawManager);
      gl.glPopMatrix();
      gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);      
   }

   /**
    * Example: at cursor 4, next moves to items[5] and places it; at cursor 5 hasNext is false, so
    * the counter rises and the next level loads.
    */
   public void advance(Painter painter) {
      if (slots.hasNext()) {
         Tile next = slots.next();
         gauge.setLevel(slots.cursor);
         placeItem(painter, next);
      } else {
         counter += 1;
         loadLayout(painter, counter);
         gauge.setLevel(0);
         spawnItem(painter);
      }
   }

   /**
    * Levels inside the table take tiles 0-4 from their row plus the fixed Lookup.tiles[4] as the
    * sixth; later levels are filled by the painter. Either way the cursor returns to 0.
    */
   public void loadLayout(Painter painter, int level) {
      if (level < layouts.length) {

         final int[] layout = layouts[level];
         final Tile[] buffer = slots.items;
         
         for (int i = 0; i < 5; i++) {
            buffer[i] = Lookup.createTile(layout[i]);
         }
         
         buffer[5] = Lookup.tiles[4];
         slots.width = timeouts[counter];
         slots.count = 0;
      } else {
         painter.fillQueue(slots, level);
      }
      slots.reset();
   }

   public void restart() {
      counter = 0;
      slots.reset();
      gauge.setLevel(0);
      emitter.setNumber(counter + 1);
      timer.reset();
      phase = 0;
   }

   public void startLevel(Painter painter) {
      gauge.setLevel(0);
      bar.setThreshold(timeouts[0]);
      bar.advance(0);
      timer.reset();

      counter = 0;
      loadLayout(painter, 0);

      Tile first = slots.current();
      int slot = Lookup.fillIds(ids, first.type);
      painter.beginGame(ids, slot, 0, 0f, first.type);
   }

   public int getCounter() {
      return counter;
   }

   public void checkComplete(Painter painter) {
      if (bar.advance(timer.getElapsed())) {
         painter.onTimeout();
      }
   }

   public int getFrame() {
      return slots.cursor;
   }

   // Moves the phase past every threshold the counter has reached.
   public int nextStage() {
      int currentKills = counter;
      if (phase < thresholds.length) {
         // Example: at phase 0 with counter 3, threshold 1 is reached and the loop stops at
         // thresholds[3]=4, so phase becomes 3 and stageIds[3] is returned. A counter of 9 or more
         // passes all nine thresholds and returns the last id.
         if (currentKills >= thresholds[phase]) {
            for (int i = phase + 1, len = thresholds.length; i < len; i++) {
               if (currentKills < thresholds[i]) {
                  phase = i;
                  return stageIds[i];
               }
            }
            phase = thresholds.length;
            return stageIds[stageIds.length - 1];
         } else {
            return stageIds[phase];
         }
      } else {
         return stageIds[stageIds.length - 1];
      }
   }
}
