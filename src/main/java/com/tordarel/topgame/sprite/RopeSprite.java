package com.tordarel.topgame.sprite;

import android.util.FloatMath;

import com.droidhen.game.transform.MatrixStack;
import com.droidhen.game.util.MathUtil;
import com.tordarel.topgame.effects.TouchEvent;

/**
 * Touch target built from two round caps and a box between them; applyPhysics sizes and places
 * these shapes, and collides tests them.
 */
public class RopeSprite extends GameObject {
   public a.a.a.b.b_2 tip = new a.a.a.b.b_2(40f, 40f);
   public a.a.a.b.g startCap = new a.a.a.b.g(40f);
   public a.a.a.b.g endCap = new a.a.a.b.g(40f);

   boolean stretched = false;
   private float stretchRatio = 1.25f;


   @Override
   public void applyPhysics(MatrixStack gravityStack, b.a.a_2 worldEast,
      b.a.a_2 contactNormal) {
      // Cleared on every call, so collides uses the single-cap test only when this call took the
      // short branch.
      stretched = false;
      gravityStack.loadIdentity();
      gravityStack.rotate(getAngle(), spinAxis);
      worldEast.a(model.centerY, 0.0, 0.0);
      gravityStack.transform(worldEast, contactNormal);

      float separation = FloatMath.sqrt((float) (contactNormal.a
            * contactNormal.a + contactNormal.b * contactNormal.b));

      // Under 7 units of separation the rope collapses to one cap at the origin, widened by
      // stretchRatio (a centerX of 20 gives 25).
      if (separation < 7f) {
         startCap.a(0, 0);
         startCap.a(model.centerX * stretchRatio);
         stretched = true;
      } else {
         startCap.a(model.centerX);
         startCap.a(separation, 0);
         endCap.a(model.centerX);
         endCap.a(-separation, 0);

         float colAngle = MathUtil.angle(separation, 0, 0, (float) contactNormal.a,
               (float) contactNormal.b);

         tip.a(separation * 2, model.centerX * 2);
         tip.e();

         // Same bounds layout as LineSprite: x holds the angle, y and dx the horizontal extent, dy
         // and angle the vertical extent.
         body.x = colAngle;
         body.y = (float) (-Math.abs(contactNormal.a) - model.centerX);
         body.dx = -body.y + x;
         body.y += x;
         body.angle = (float) (Math.abs(contactNormal.b) + model.centerX);
         body.dy = -body.angle + y;
         body.angle += y;
         body.setBusy();
      }
   }

   @Override
   public boolean collides(a.a.a.b.d collisionManager, a.a.a.b.h trans1, TouchEvent event,
      a.a.a.b.h trans2) {
      boolean collide = false;
      if (stretched) {
         trans1.a();
         trans1.a(x, y);
         trans2.a();
         collide = collisionManager.a(startCap, trans1, event.shape, trans2);
      } else {
         trans1.a();
         trans1.a(body.x);
         trans1.a(x, y);
         trans2.a();

         collide = collisionManager.a(startCap, trans1, event.shape, trans2);
         // Short-circuit: later shapes are tested only when earlier ones missed.
         collide = collide
               || collisionManager.a(endCap, trans1, event.shape, trans2);
         collide = collide
               || collisionManager.a(tip, trans1, event.shape, trans2);
      }
      return collide;
   }
}
