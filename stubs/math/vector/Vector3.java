// Stand-in for the engine's vector library: written from its callers in this project.
package math.vector;

import com.droidhen.game.math.Pools;

public class Vector3 {
    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Sets all three components. */
    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Scales v in place. */
    public static void scale(Vector3 v, double s) {
        v.x *= s;
        v.y *= s;
        v.z *= s;
    }

    /** Normalizes v in place; a zero vector is left alone. */
    public static void normalize(Vector3 v) {
        double length = v.length();
        if (length != 0.0) {
            v.x /= length;
            v.y /= length;
            v.z /= length;
        }
    }

    /** Returns this x o in a vector from Pools.vectors. */
    public Vector3 cross(Vector3 o) {
        return Pools.vectors.obtain(
                y * o.z - z * o.y,
                z * o.x - x * o.z,
                x * o.y - y * o.x);
    }

    /** Returns a normalized copy in a vector from Pools.vectors (a zero vector stays zero). */
    public Vector3 normalized() {
        Vector3 v = Pools.vectors.obtain(x, y, z);
        normalize(v);
        return v;
    }

    public double dot(Vector3 o) {
        return x * o.x + y * o.y + z * o.z;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }
}
