/*
 * Keeps a time-ordered list of swipe points (TouchEvent) fed by spawn. Each step turns the newest
 * five into short segment shapes and tests them against the fruit layer's active objects. A hit
 * launches the object away from the swipe, notifies the HitListener and plays a sound. draw
 * renders the same points as one textured strip through TrailRenderer. javelinList is guarded by
 * its own lock and copied into separate arrays for step and draw, so each works on a snapshot.
 * update runs step, then removeInactive, then the listener tick.
 */
package com.tordarel.topgame.effects;

import android.util.FloatMath;

import com.droidhen.game.collection.ObjectList;
import com.droidhen.game.math.Pools;
import com.droidhen.game.transform.MatrixStack;
import com.droidhen.game.scene.Layer;
import com.droidhen.game.render.RenderContext;
import com.droidhen.game.trail.TrailRenderer;
import com.tordarel.topgame.GameConfig;
import com.tordarel.topgame.GameWorld;
import com.tordarel.topgame.ResourceBank;
import com.tordarel.topgame.sprite.BodyState;
import com.tordarel.topgame.sprite.GameObject;

import java.util.Iterator;
import java.util.Random;

import lib.geom.shapes.collision.Circle;
import lib.geom.shapes.collision.CollisionSolver;
import lib.geom.shapes.collision.Polygon;
import lib.geom.shapes.collision.SegmentShape;
import lib.geom.shapes.collision.Transform;
import lib.geom.shapes.collision.Vertex;
import lib.geom.shapes.collision.Vertices;
import lib.util.pool.support.base.ObjectPool;
import math.vector.Kinematics;
import math.vector.MatrixUtil;
import math.vector.Vector3;

public class ProjectileManager extends Layer {
   /**
    * One of these ids is picked at random whenever a step finds no live events, so each new swipe
    * can get a different trail texture.
    */
   private static int[] trailTextureIds = new int[]{101, 102, 103, 104, 105, 106};
   private final int poolSize;
   private ObjectList javelinList = null;
   private ObjectPool factory = null;
   private TouchEvent[] javelinAddArray = null;
   private TouchEvent[] javelinFlyArray = null;
   private GameObject[] visibleFruits = null;
   private TrailRenderer javelinRenderer = null;
   private Random random = new Random();
   private float ropeLength = 12.0F;
   private Transform shape = null;
   private Transform shapeB = null;
   private Transform shapeC = null;
   private SegmentShape[] shapePool = null;
   private Polygon modelBuilder = null;
   private Circle shapeGround = null;
   /**
    * rotateToward reloads this from identity on every call, and step also lends it to
    * applyPhysics, so its contents hold only until the next such call.
    */
   private MatrixStack projectTransform = null;
   private Vector3 scrA = new Vector3();
   private Vector3 scrB = new Vector3();
   private FruitLayer fruitLayer = null;
   private CollisionSolver solver = null;
   public boolean halted = false;
   public boolean frozen = false;
   private HitListener listener;

   public ProjectileManager(GameWorld world) {
      super(world);
      this.poolSize = 32;
      this.factory = new EmitterPool(this, 32);
      this.listener = TrailRecorder.EMPTY;
      this.fruitLayer = world.fruits;
      this.ropeLength = 12.0F;
      this.javelinList = new ObjectList(64);
      // Separate snapshot arrays let step and draw copy the list without sharing a buffer.
      this.javelinFlyArray = new TouchEvent[64];
      this.javelinAddArray = new TouchEvent[64];
      this.javelinRenderer = new TrailRenderer(103, 138);
      this.visibleFruits = new GameObject[32];
      this.shape = new Transform();
      this.shapeB = new Transform();
      this.shapeC = new Transform();
      this.modelBuilder = new Polygon();
      this.shapeGround = new Circle();
      // Five reusable segments cap how many swipe points are tested per step.
      this.shapePool = new SegmentShape[5];

      for(int i = 0; i < 5; ++i) {
         this.shapePool[i] = new SegmentShape();
      }

      Vertex[] vertices = new Vertex[3];

      for(int i = 0; i < 3; ++i) {
         vertices[i] = Vertices.create();
      }

      this.modelBuilder.setVertices(vertices);
      this.solver = new CollisionSolver();
      this.projectTransform = new MatrixStack();
   }

   /**
    * Fits a pooled segment of length ropeLength and width event.size to the event: vertices and
    * centre are rotated by event.angle, moved to (x, y), and the bounds refreshed. shape is reset
    * afterwards, so later solver calls treat the segment as already in world coordinates. Segments
    * are rebuilt every step, so event.shape means something only within the step that set it.
    */
   private void buildShape(TouchEvent event, SegmentShape segment) {
      event.shape = null;
      segment.setSize(this.ropeLength, event.size);
      segment.resetVertices();
      this.shape.reset();
      this.shape.rotate(event.angle);
      this.shape.translate(event.x, event.y);
      Vertex[] vertices = segment.getVertices();
      int length = vertices.length;

      for(int i = 0; i < length; ++i) {
         this.shape.apply(vertices[i]);
      }

      this.shape.apply(segment.getCenter());
      this.shape.reset();
      segment.updateBounds();
      event.shape = segment;
   }

   /**
    * Copies under the same lock that spawn and removal use, so a caller never sees a half-added
    * event.
    */
   private int copyArray(TouchEvent[] target) {
      synchronized(this.javelinList) {
         int count = this.javelinList.size();
         this.javelinList.copyTo(target);
         return count;
      }
   }

   /**
    * The object is launched before the listener sees it, and the sound index comes from the
    * object's model.
    */
   private void hitFruit(GameObject fruit, TouchEvent event) {
      this.shootFruit(fruit, event);
      this.listener.onHit(fruit, event);
      GameContext.sounds.play(fruit.model.startFrame);
   }

   /**
    * Marks every visible body ready, which lets step run applyPhysics for it during this step.
    */
   private void resetBodies(GameObject[] fruits, int count) {
      for(int i = 0; i < count; ++i) {
         fruits[i].body.setReady();
      }
   }

   /**
    * Axis-aligned box test with strict comparisons, so boxes that only touch at an edge do not
    * overlap.
    */
   private boolean overlaps(BodyState body, TouchEvent event) {
      SegmentShape segment = event.shape;
      return segment.minX < body.maxX && body.minX < segment.maxX && segment.maxY > body.minY && body.maxY > segment.minY;
   }

   public void step(GameWorld world) {
      int count = this.copyArray(this.javelinFlyArray);
      long now = world.getTime();
      int lastExpired = -1;

      // events older than the trail lifetime are deactivated
      for(int i = 0; i < count; ++i) {
         TouchEvent event = this.javelinFlyArray[i];
         // Events are appended in spawn order, so the first one still within trailLife ends the
         // scan. lastExpired stays -1 when nothing has expired.
         if(now - event.spawnTime <= GameConfig.trailLife) {
            break;
         }

         event.active = false;
         lastExpired = i;
      }

      // Expiry above runs even when halted, while compaction and hit tests below do not.
      int fruitCount = this.fruitLayer.collectActive(this.visibleFruits);
      this.resetBodies(this.visibleFruits, fruitCount);
      if(!this.halted) {
         // Shifts live events to the front: count 6 with lastExpired 1 moves indices 2..5 to 0..3,
         // leaving remaining 4.
         System.arraycopy(this.javelinFlyArray, lastExpired + 1, this.javelinFlyArray, 0, count - lastExpired - 1);
         int remaining = count - lastExpired - 1;
         if(remaining != 0) {
            // Only the newest five live events get shapes, matching shapePool. With remaining 3,
            // lowest clamps to -1 and indices 2,1,0 are built. With remaining 8, indices 7..3 are
            // built.
            int lowest = remaining - 6;
            if(lowest < -1) {
               lowest = -1;
            }

            int poolIndex = 0;

            for(int i = remaining - 1; i > lowest; --i) {
               this.buildShape(this.javelinFlyArray[i], this.shapePool[poolIndex]);
               ++poolIndex;
            }

            // halted is rechecked inside both loops, so setting it during onHit stops the pass at
            // once.
            for(int i = 0; i < fruitCount && !this.halted; ++i) {
               GameObject fruit = this.visibleFruits[i];
               if(!this.listener.isIgnored(fruit) && !fruit.isHidden()) {
                  for(int segmentIndex = remaining - 1; segmentIndex > lowest && !this.halted; --segmentIndex) {
                     TouchEvent event = this.javelinFlyArray[segmentIndex];
                     // A model.looping fruit gets a cheap circle test first. Otherwise physics is
                     // prepared and the exact shape test runs after a bounding-box check. The
                     // break means each fruit is hit at most once per step.
                     if(fruit.model.looping && this.collidesWith(fruit, event)) {
                        this.hitFruit(fruit, event);
                        break;
                     }

                     // Physics is prepared only when the circle test did not already hit, and only
                     // while the body is ready.
                     if(fruit.body.ready) {
                        fruit.applyPhysics(this.projectTransform, this.scrA, this.scrB);
                     }

                     if(this.overlaps(fruit.body, event) && fruit.collides(this.solver, this.shapeB, event, this.shape)) {
                        this.hitFruit(fruit, event);
                        break;
                     }
                  }
               }
            }

            return;
         }

         // No live events remain, so the next swipe starts with a freshly chosen texture.
         this.pickTexture();
      }
   }

   /**
    * Circle test using model.centerY as the radius. The segment's box is first checked against the
    * circle's box, then the solver compares the circle, under a reset transform, with the segment.
    */
   private boolean collidesWith(GameObject fruit, TouchEvent event) {
      SegmentShape segment = event.shape;
      float x = fruit.getX();
      float y = fruit.getY();
      float radius = fruit.model.centerY;
      boolean hit;
      if(segment.minX >= x + radius) {
         hit = false;
      } else if(segment.maxX <= x - radius) {
         hit = false;
      } else if(segment.maxY <= y - radius) {
         hit = false;
      } else if(segment.minY >= y + radius) {
         hit = false;
      } else {
         this.shapeGround.setCenter(fruit.getX(), fruit.getY());
         this.shapeGround.setRadius(radius);
         this.shapeC.reset();
         hit = this.solver.collide(this.shapeGround, this.shapeC, segment, this.shape);
      }

      return hit;
   }

   private void pickTexture() {
      int length = trailTextureIds.length;
      int index = this.random.nextInt(length);
      this.javelinRenderer.setTexture(trailTextureIds[index]);
   }

   /**
    * Launches a hit object perpendicular to the swipe. For angle 0 the base direction is (0, 1).
    * Scaled by -1.2 with z set to 1 it becomes (0, -1.2, 1), normalized to about (0, -0.768,
    * 0.640). force is random in [3, 5), and the same two tween values also feed tweenX and tweenY.
    */
   private void shootFruit(GameObject fruit, TouchEvent event) {
      fruit.startFlash();
      fruit.hitAngle = event.angle;
      float sin = (float)Math.sin(event.angle + Math.PI / 2);
      float cos = (float)Math.cos(event.angle + Math.PI / 2);
      fruit.hitDirection.x = cos;
      fruit.hitDirection.y = sin;
      Vector3.scale(fruit.hitDirection, -1.2F);
      fruit.hitDirection.z = 1.0;
      Vector3.normalize(fruit.hitDirection);
      float speed = fruit.getVelocityX() * 0.25F;
      float spin = Kinematics.velocity(fruit.spinAxis, speed, fruit.hitDirection, -3.5F, fruit.backAxis);
      fruit.setDepth(0.0F);
      fruit.setAngularVelocity(spin);
      fruit.setVelocityY(Kinematics.velocity(fruit.spinAxis, speed, fruit.hitDirection, 3.5F, fruit.frontAxis));
      fruit.setScale(0.0F);
      float force = 3.0F + this.random.nextFloat() * 2.0F;
      float tweenZ = sin * force;
      float tweenScale = -cos * force;
      fruit.setTweenZ(tweenZ);
      fruit.setTweenScale(tweenScale);
      fruit.setTweenX(tweenZ);
      fruit.setTweenY(tweenScale);
      // Writes the object's orientation into doubleMatrix, and the returned flag records whether
      // it had to be mirrored.
      boolean mirrored = this.rotateToward(fruit.spinAxis, fruit.getAngle(), fruit.model.direction, fruit.hitAngle, fruit.doubleMatrix);
      fruit.copyMatrix();
      fruit.mirrored = mirrored;
      fruit.tweening = true;
   }

   /**
    * Drops and recycles events that step or clear marked inactive, only after each has left the
    * list.
    */
   private void removeInactive(GameWorld world) {
      synchronized(this.javelinList) {
         Iterator iterator = this.javelinList.iterator();

         while(iterator.hasNext()) {
            TouchEvent event = (TouchEvent)iterator.next();
            if(!event.active) {
               iterator.remove();
               event.recycle();
            }
         }
      }
   }

   public void clear() {
      synchronized(this.javelinList) {
         Iterator iterator = this.javelinList.iterator();

         while(iterator.hasNext()) {
            TouchEvent event = (TouchEvent)iterator.next();
            event.active = false;
            iterator.remove();
            event.recycle();
         }
      }
   }

   /**
    * Width and texture coordinate grow with the running sum of sizes. Three events of size 5 give
    * totalSize 25 and widthScale 12 / 25 * 0.5 = 0.24, so widths of 1.2, 2.4 and 3.6. The extra 10
    * in totalSize is the texture span left for the end piece beyond the last point.
    */
   public void draw(RenderContext context) {
      int count = this.copyArray(this.javelinAddArray);
      if(count == 0) {
         return;
      }

      float totalSize = 10.0F;

      for(int i = 0; i < count; ++i) {
         totalSize += this.javelinAddArray[i].size;
      }

      float textureUnit = 1.0F / ResourceBank.trailTextureLength;
      float textureEnd = totalSize * textureUnit;
      float widthScale = this.ropeLength / totalSize * 0.5F;
      if(count == 1) {
         this.javelinRenderer.reset();
         TouchEvent first = this.javelinAddArray[0];
         float width = first.size * widthScale;
         float texture = first.size * textureUnit;
         this.javelinRenderer.begin(first.x, first.y, first.angle, width, first.size, texture);
      } else {
         this.javelinRenderer.reset();
         TouchEvent first = this.javelinAddArray[0];
         float width = first.size * widthScale;
         float texture = first.size * textureUnit;
         this.javelinRenderer.begin(first.x, first.y, first.angle, width, first.size, texture);

         for(int i = 1; i < count; ++i) {
            TouchEvent next = this.javelinAddArray[i];
            width += next.size * widthScale;
            texture += next.size * textureUnit;
            this.javelinRenderer.addPoint(next.x, next.y, next.angle, width, texture);
         }
      }

      // The strip ends ropeLength past the newest point along (-sin, cos) of its angle, which for
      // angle 0 is 12 units along +y.
      TouchEvent last = this.javelinAddArray[count - 1];
      float angle = last.angle;
      float directionX = -FloatMath.sin(angle);
      float cos = FloatMath.cos(angle);
      TrailRenderer renderer = this.javelinRenderer;
      float lastX = last.x;
      renderer.end(directionX * this.ropeLength + lastX, last.y + cos * this.ropeLength, textureEnd);
      this.javelinRenderer.build();
      this.javelinRenderer.draw(context);
   }

   public void drawOverlay(RenderContext context) {
      this.draw(context);
   }

   public void start() {
   }

   /**
    * Null falls back to TrailRecorder.EMPTY, so listener is never null and callers need no null
    * checks.
    */
   public void setListener(HitListener listener) {
      if(listener == null) {
         this.listener = TrailRecorder.EMPTY;
      } else {
         this.listener = listener;
      }
   }

   public void update(GameWorld world) {
      this.step(world);
      this.removeInactive(world);
      this.listener.onTick(world);
   }

   /**
    * Ignored while frozen. spawnTime uses GameContext.now(), while expiry compares against
    * world.getTime(), so both must run on the same clock.
    */
   public void spawn(float x, float y, float size, float velocityX, float velocityY, float drift, float angle) {
      // Appending under the lock keeps javelinList in spawn order, which the early exit of step's
      // expiry scan relies on.
      if(!this.frozen) {
         synchronized(this.javelinList) {
            TouchEvent event = (TouchEvent)this.factory.obtain();
            event.x = x;
            event.y = y;
            event.velocityX = velocityX;
            event.velocityY = velocityY;
            event.drift = drift;
            event.size = size;
            event.angle = angle;
            event.active = true;
            event.spawnTime = GameContext.now();
            this.javelinList.add(event);
         }
      }

   }

   /**
    * Rotates pivot by angle about axis, then adds the turn toward the unit vector at targetAngle.
    * For example, rotated (1, 0, 0) and targetAngle 90 degrees give cross (0, 0, 1), length 1 and
    * dot 0, so a further 90 degree turn about z. A cross length under 0.001 keeps only the first
    * rotation. A negative dot reverses the axis and returns true. Every vector used here is
    * returned to Pools.vectors on both paths.
    */
   public boolean rotateToward(Vector3 axis, float angle, Vector3 pivot, float targetAngle, double[] matrix) {
      this.projectTransform.loadIdentity();
      this.projectTransform.setRotation(angle, axis);
      Vector3 rotated = this.projectTransform.apply(pivot);
      Vector3 target = Pools.vectors.obtain(Math.cos(targetAngle), Math.sin(targetAngle), 0.0);
      Vector3 cross = rotated.cross(target);
      boolean flipped;
      if(rotated.dot(target) < 0.0) {
         flipped = true;
      } else {
         flipped = false;
      }

      double length = cross.length();
      if(length < 0.001) {
         MatrixUtil.toArray(this.projectTransform.top(), matrix);
         Pools.vectors.recycle(rotated);
         Pools.vectors.recycle(cross);
         Pools.vectors.recycle(target);
      } else {
         if(flipped) {
            Vector3.scale(cross, -1.0);
         }

         Vector3 rotationAxis = cross.normalized();
         this.projectTransform.rotate((float)Math.toDegrees(Math.asin(length)), rotationAxis);
         MatrixUtil.toArray(this.projectTransform.top(), matrix);
         Pools.vectors.recycle(target);
         Pools.vectors.recycle(rotationAxis);
         Pools.vectors.recycle(rotated);
         Pools.vectors.recycle(cross);
      }

      return flipped;
   }
}
