// Stand-in for the 2D collision library: written from its callers in this project.
package lib.geom.shapes.collision;

/** Affine 2D transform composed in call order: reset(); rotate(a); translate(x, y) gives p' = R(a)p + t. */
public class Transform {
    private float cos = 1f;
    private float sin = 0f;
    private float tx = 0f;
    private float ty = 0f;

    public void reset() {
        cos = 1f;
        sin = 0f;
        tx = 0f;
        ty = 0f;
    }

    /** Rotates by radians after what is already set. */
    public void rotate(float radians) {
        float c = (float) Math.cos(radians);
        float s = (float) Math.sin(radians);
        float newCos = c * cos - s * sin;
        float newSin = s * cos + c * sin;
        float newTx = c * tx - s * ty;
        float newTy = s * tx + c * ty;
        cos = newCos;
        sin = newSin;
        tx = newTx;
        ty = newTy;
    }

    /** Translates after what is already set. */
    public void translate(float x, float y) {
        tx += x;
        ty += y;
    }

    /** Transforms v in place. */
    public void apply(Vertex v) {
        float x = cos * v.x - sin * v.y + tx;
        float y = sin * v.x + cos * v.y + ty;
        v.x = x;
        v.y = y;
    }
}
