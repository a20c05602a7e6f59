// Stand-in for the 2D collision library: written from its callers in this project.
package lib.geom.shapes.collision;

/** Overlap tests between placed boxes and circles; touching exactly counts as no overlap. */
public class CollisionSolver {
    private final Vertex[] boxA = newBox();
    private final Vertex[] boxB = newBox();
    private final Vertex centerA = new Vertex();
    private final Vertex centerB = new Vertex();
    private final float[] axis = new float[2];

    /** Places each shape by its transform and answers true only when they overlap. */
    public boolean collide(Shape a, Transform ta, Shape b, Transform tb) {
        if (a instanceof SegmentShape && b instanceof SegmentShape) {
            place((SegmentShape) a, ta, boxA);
            place((SegmentShape) b, tb, boxB);
            return boxBox(boxA, boxB);
        }
        if (a instanceof Circle && b instanceof SegmentShape) {
            place((Circle) a, ta, centerA);
            place((SegmentShape) b, tb, boxB);
            return circleBox(centerA, ((Circle) a).radius, boxB);
        }
        if (a instanceof SegmentShape && b instanceof Circle) {
            place((SegmentShape) a, ta, boxA);
            place((Circle) b, tb, centerB);
            return circleBox(centerB, ((Circle) b).radius, boxA);
        }
        if (a instanceof Circle && b instanceof Circle) {
            place((Circle) a, ta, centerA);
            place((Circle) b, tb, centerB);
            float dx = centerB.x - centerA.x;
            float dy = centerB.y - centerA.y;
            float r = ((Circle) a).radius + ((Circle) b).radius;
            return dx * dx + dy * dy < r * r;
        }
        return false;
    }

    private static Vertex[] newBox() {
        Vertex[] box = new Vertex[4];
        for (int i = 0; i < 4; i++) {
            box[i] = new Vertex();
        }
        return box;
    }

    private static void place(SegmentShape shape, Transform t, Vertex[] out) {
        Vertex[] vertices = shape.getVertices();
        for (int i = 0; i < 4; i++) {
            out[i].x = vertices[i].x;
            out[i].y = vertices[i].y;
            t.apply(out[i]);
        }
    }

    private static void place(Circle circle, Transform t, Vertex out) {
        out.x = circle.centerX;
        out.y = circle.centerY;
        t.apply(out);
    }

    /** Separating axis test on the edge normals of both boxes. */
    private boolean boxBox(Vertex[] a, Vertex[] b) {
        return !separatedOnBoxAxes(a, a, b) && !separatedOnBoxAxes(b, a, b);
    }

    /** Tests the two edge normals of box (its edge direction and the perpendicular). */
    private boolean separatedOnBoxAxes(Vertex[] box, Vertex[] a, Vertex[] b) {
        edgeDirection(box);
        float ax = axis[0];
        float ay = axis[1];
        return separated(ax, ay, a, b) || separated(-ay, ax, a, b);
    }

    /** Stores in axis the longer of the box's first two edges, so a flat box still has axes. */
    private void edgeDirection(Vertex[] box) {
        float ux = box[1].x - box[0].x;
        float uy = box[1].y - box[0].y;
        float vx = box[2].x - box[1].x;
        float vy = box[2].y - box[1].y;
        if (ux * ux + uy * uy >= vx * vx + vy * vy) {
            axis[0] = ux;
            axis[1] = uy;
        } else {
            axis[0] = -vy;
            axis[1] = vx;
        }
        if (axis[0] == 0f && axis[1] == 0f) {
            axis[0] = 1f;
        }
    }

    private static boolean separated(float ax, float ay, Vertex[] a, Vertex[] b) {
        float minA = Float.POSITIVE_INFINITY;
        float maxA = Float.NEGATIVE_INFINITY;
        float minB = Float.POSITIVE_INFINITY;
        float maxB = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < 4; i++) {
            float pa = a[i].x * ax + a[i].y * ay;
            float pb = b[i].x * ax + b[i].y * ay;
            minA = Math.min(minA, pa);
            maxA = Math.max(maxA, pa);
            minB = Math.min(minB, pb);
            maxB = Math.max(maxB, pb);
        }
        return maxA <= minB || maxB <= minA;
    }

    /** Closest point on the box to the centre; a centre inside the box always overlaps. */
    private static boolean circleBox(Vertex center, float radius, Vertex[] box) {
        float ux = box[1].x - box[0].x;
        float uy = box[1].y - box[0].y;
        float vx = box[3].x - box[0].x;
        float vy = box[3].y - box[0].y;
        float px = center.x - box[0].x;
        float py = center.y - box[0].y;
        float uu = ux * ux + uy * uy;
        float vv = vx * vx + vy * vy;
        float s = uu > 0f ? (px * ux + py * uy) / uu : 0f;
        float t = vv > 0f ? (px * vx + py * vy) / vv : 0f;
        if (s > 0f && s < 1f && t > 0f && t < 1f) {
            return true;
        }
        s = Math.max(0f, Math.min(1f, s));
        t = Math.max(0f, Math.min(1f, t));
        float dx = px - (s * ux + t * vx);
        float dy = py - (s * uy + t * vy);
        return dx * dx + dy * dy < radius * radius;
    }
}
