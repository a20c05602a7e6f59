/*
 * A sprite whose hit area is a rectangle along a rotated offset. applyPhysics rotates the model's
 * centerY offset by the angle, sizes bounds from that length and centerX, and stores the angle and
 * a bounding box in body. collides then places bounds at that angle and position and tests the
 * touch shape.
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

public class LineSprite extends GameObject {
    public SegmentShape bounds = new SegmentShape(40f, 40f);

    @Override
    public void applyPhysics(MatrixStack gravityStack,
        Vector3 worldEast, Vector3 contactNormal) {
        gravityStack.loadIdentity();
        gravityStack.rotate(getAngle(), spinAxis);

        float r = model.centerX;
        float w = 2 * r;
        worldEast.set(model.centerY, 0.0, 0.0);
        gravityStack.transform(worldEast, contactNormal);
        float dist = FloatMath.sqrt((float) (contactNormal.x
                * contactNormal.x + contactNormal.y * contactNormal.y));

        float angle = MathUtil.angle(dist, 0, 0, (float) contactNormal.x,
                (float) contactNormal.y);
        // A short offset falls back to a square of side 2r; otherwise the rectangle is 2*dist by
        // 2r. Example: r 5 with dist 3 gives 10x10, and with dist 12 gives 24x10.
        if (dist < r) {
            bounds.setSize(w, w);
        } else {
            bounds.setSize(dist * 2, w);
        }

        bounds.resetVertices();
        // Example with contactNormal.x = 10, r = 5, x = 100: minX ends at 85 and maxX at 115, the
        // horizontal extent around x.
        body.angle = angle;
        body.minX = (float) (-Math.abs(contactNormal.x) - r);
        body.maxX = -body.minX + x;
        body.minX += x;
        body.maxY = (float) (Math.abs(contactNormal.y) + r);
        body.minY = -body.maxY + y;
        body.maxY += y;
        body.setBusy();
    }

    @Override
    public boolean collides(CollisionSolver collisionManager,
        Transform trans1, TouchEvent event, Transform trans2) {
        // trans2 stays at identity, so the touch shape is taken in world coordinates.
        trans1.reset();
        trans1.rotate(body.angle);
        trans1.translate(x, y);
        trans2.reset();
        return collisionManager.collide(bounds, trans1, event.shape, trans2);
    }
}
