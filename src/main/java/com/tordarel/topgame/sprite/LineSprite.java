package com.tordarel.topgame.sprite;

import android.util.FloatMath;

import com.droidhen.game.transform.MatrixStack;
import com.droidhen.game.util.MathUtil;
import com.tordarel.topgame.effects.TouchEvent;

public class LineSprite extends GameObject {
    public a.a.a.b.b_2 bounds = new a.a.a.b.b_2(40f, 40f);

    @Override
    public void applyPhysics(MatrixStack gravityStack,
        b.a.a_2 worldEast, b.a.a_2 contactNormal) {
        gravityStack.loadIdentity();
        gravityStack.rotate(getAngle(), spinAxis);

        // r is half the box height, w the full height.
        float r = model.centerX;
        float w = 2 * r;
        worldEast.a(model.centerY, 0.0, 0.0);
        gravityStack.transform(worldEast, contactNormal);
        float dist = FloatMath.sqrt((float) (contactNormal.a
                * contactNormal.a + contactNormal.b * contactNormal.b));

        float angle = MathUtil.angle(dist, 0, 0, (float) contactNormal.a,
                (float) contactNormal.b);
        // Closer than r, the box becomes a w by w square, so it never gets shorter than it is
        // tall.
        if (dist < r) {
            bounds.a(w, w);
        } else {
            bounds.a(dist * 2, w);
        }

        bounds.e();
        // Example with contactNormal.a = 10, r = 5, x = 100: y ends at 85 and dx at 115, the
        // horizontal extent around x.
        body.x = angle;
        body.y = (float) (-Math.abs(contactNormal.a) - r);
        body.dx = -body.y + x;
        body.y += x;
        body.angle = (float) (Math.abs(contactNormal.b) + r);
        body.dy = -body.angle + y;
        body.angle += y;
        body.setBusy();
    }

    @Override
    public boolean collides(a.a.a.b.d collisionManager,
        a.a.a.b.h trans1, TouchEvent event, a.a.a.b.h trans2) {
        trans1.a();
        // Rotate by the stored angle, then move to the sprite's position.
        trans1.a(body.x);
        trans1.a(x, y);
        trans2.a();
        return collisionManager.a(bounds, trans1, event.shape, trans2);
    }
}
