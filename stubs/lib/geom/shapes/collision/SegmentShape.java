// Stand-in for the 2D collision library: written from its callers in this project.
package lib.geom.shapes.collision;

/** A box: width along local x, height along local y, centred on the local origin. */
public class SegmentShape extends Shape {
    private float width;
    private float height;
    private final Vertex[] vertices = new Vertex[4];
    private final Vertex center = new Vertex();

    public SegmentShape() {
        for (int i = 0; i < 4; i++) {
            vertices[i] = new Vertex();
        }
    }

    public SegmentShape(float w, float h) {
        this();
        setSize(w, h);
        resetVertices();
    }

    public void setSize(float w, float h) {
        width = w;
        height = h;
    }

    /** Puts the corners at (+-w/2, +-h/2), counter-clockwise, and the center at (0, 0). */
    public void resetVertices() {
        float hw = width / 2f;
        float hh = height / 2f;
        vertices[0].x = -hw;
        vertices[0].y = -hh;
        vertices[1].x = hw;
        vertices[1].y = -hh;
        vertices[2].x = hw;
        vertices[2].y = hh;
        vertices[3].x = -hw;
        vertices[3].y = hh;
        center.x = 0f;
        center.y = 0f;
    }

    public Vertex[] getVertices() {
        return vertices;
    }

    public Vertex getCenter() {
        return center;
    }

    @Override
    public void updateBounds() {
        minX = maxX = vertices[0].x;
        minY = maxY = vertices[0].y;
        for (int i = 1; i < 4; i++) {
            minX = Math.min(minX, vertices[i].x);
            maxX = Math.max(maxX, vertices[i].x);
            minY = Math.min(minY, vertices[i].y);
            maxY = Math.max(maxY, vertices[i].y);
        }
    }
}
