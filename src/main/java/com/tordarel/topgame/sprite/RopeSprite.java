/*
 * A sprite whose hit area is either one enlarged circle or a capsule made of two end circles and a
 * rectangle. applyPhysics rotates the model's centerY offset by the angle, picks the shape by the
 * resulting length, and writes the angle and bounding box to body. collides tests the touch shape
 * against the chosen shape, so applyPhysics must run before it.
 */
package com.tordarel.topgame.sprite;

import android.util.FloatMath;

import com.droidhen.game.transform.MatrixStack;
import com.droidhen.game.util.MathUtil;
import com.tordarel.topgame.effects.TouchEvent;
import lib.geom.shapes.collision.Circle;
import lib.geom.shapes.collision.CollisionSolver;
import lib.geom.shapes.collision.SegmentShape;
import lib.geom.shapes.collision.Transform;
import math.vector.Vector3;

public class RopeSprite extends GameObject {
   public SegmentShape tip = new SegmentShape(40f, 40f);
   public Circle startCap = new Circle(40f);
   public Circle endCap = new Circle(40f);

   /**
    * Set by applyPhysics when the single-circle shape is in use; collides reads it.
    */
   boolean stretched = false;
   private float stretchRatio = 1.25f;


   @Override
   public void applyPhysics(MatrixStack gravityStack, Vector3 worldEast,
      Vector3 contactNormal) {
      stretched = false;
      gravityStack.loadIdentity();
      gravityStack.rotate(getAngle(), spinAxis);
      worldEast.set(model.centerY, 0.0, 0.0);
      gravityStack.transform(worldEast, contactNormal);

      float separation = FloatMath.sqrt((float) (contactNormal.x
            * contactNormal.x + contactNormal.y * contactNormal.y));

      // Below a separation of 7, one circle of radius centerX*1.25 at the centre replaces the
      // capsule, and body.angle is left unchanged. Example: centerX 8 gives radius 10 and a 20x20
      // box around x,y.
      if (separation < 7f) {
         startCap.setCenter(0, 0);
         startCap.setRadius(model.centerX * stretchRatio);
         stretched = true;
         // Bounds of the one cap, in the long branch's layout.
         float radius = model.centerX * stretchRatio;
         body.minX = x - radius;
         body.maxX = x + radius;
         body.minY = y - radius;
         body.maxY = y + radius;
         body.setBusy();
      } else {
         startCap.setRadius(model.centerX);
         // The caps sit at plus and minus separation along the rotated x axis, and tip is sized
         // 2*separation by 2*centerX. Example: separation 20 and centerX 5 put the caps at +20 and
         // -20 with a 40x10 rectangle.
         startCap.setCenter(separation, 0);
         endCap.setRadius(model.centerX);
         endCap.setCenter(-separation, 0);

         float colAngle = MathUtil.angle(separation, 0, 0, (float) contactNormal.x,
               (float) contactNormal.y);

         tip.setSize(separation * 2, model.centerX * 2);
         tip.resetVertices();

         // Same bounds layout as LineSprite: the angle, then the horizontal and vertical extent.
         body.angle = colAngle;
         body.minX = (float) (-Math.abs(contactNormal.x) - model.centerX);
         body.maxX = -body.minX + x;
         body.minX += x;
         body.maxY = (float) (Math.abs(contactNormal.y) + model.centerX);
         body.minY = -body.maxY + y;
         body.maxY += y;
         body.setBusy();
      }
   }

   @Override
   public boolean collides(CollisionSolver collisionManager, Transform trans1, TouchEvent event,
      Transform trans2) {
      boolean collide = false;
      if (stretched) {
         trans1.reset();
         trans1.translate(x, y);
         trans2.reset();
         collide = collisionManager.collide(startCap, trans1, event.shape, trans2);
      } else {
         trans1.reset();
         trans1.rotate(body.angle);
         trans1.translate(x, y);
         trans2.reset();

         collide = collisionManager.collide(startCap, trans1, event.shape, trans2);
         // Testing stops at the first hit: the end cap and the rectangle are tried only if the
         // start cap misses.
         collide = collide
               || collisionManager.collide(endCap, trans1, event.shape, trans2);
         collide = collide
               || collisionManager.collide(tip, trans1, event.shape, trans2);
      }
      return collide;
   }
}
