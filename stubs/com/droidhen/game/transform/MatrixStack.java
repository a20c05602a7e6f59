// Stand-in for the engine's matrix stack: written from its callers in this project.
package com.droidhen.game.transform;

import java.util.ArrayList;

import com.droidhen.game.math.Pools;
import math.vector.Vector3;

/** A stack of double[16] column-major matrices; angles are in degrees, like glRotatef. */
public class MatrixStack {
    private final ArrayList<double[]> stack = new ArrayList<double[]>();
    private final double[] rotation = new double[16];
    private final double[] product = new double[16];

    public MatrixStack() {
        stack.add(new double[16]);
        loadIdentity();
    }

    public void loadIdentity() {
        setIdentity(top());
    }

    public double[] top() {
        return stack.get(stack.size() - 1);
    }

    /** Pushes a copy of the top matrix. */
    public void push() {
        stack.add(top().clone());
    }

    /** Pops the top matrix; the last one is kept. */
    public void pop() {
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
        }
    }

    /** Post-multiplies the top by a rotation of degrees about axis; a zero axis does nothing. */
    public void rotate(float degrees, Vector3 axis) {
        if (!buildRotation(degrees, axis)) {
            return;
        }
        double[] m = top();
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                double sum = 0.0;
                for (int k = 0; k < 4; k++) {
                    sum += m[k * 4 + row] * rotation[col * 4 + k];
                }
                product[col * 4 + row] = sum;
            }
        }
        System.arraycopy(product, 0, m, 0, 16);
    }

    /** Sets the top to a rotation of degrees about axis; a zero axis gives identity. */
    public void setRotation(float degrees, Vector3 axis) {
        if (buildRotation(degrees, axis)) {
            System.arraycopy(rotation, 0, top(), 0, 16);
        } else {
            loadIdentity();
        }
    }

    /** Returns top * v in a vector from Pools.vectors. */
    public Vector3 apply(Vector3 v) {
        Vector3 out = Pools.vectors.obtain(0.0, 0.0, 0.0);
        transform(v, out);
        return out;
    }

    /** Writes top * in into out (in and out may be the same vector). */
    public void transform(Vector3 in, Vector3 out) {
        double[] m = top();
        double x = m[0] * in.x + m[4] * in.y + m[8] * in.z + m[12];
        double y = m[1] * in.x + m[5] * in.y + m[9] * in.z + m[13];
        double z = m[2] * in.x + m[6] * in.y + m[10] * in.z + m[14];
        out.set(x, y, z);
    }

    private static void setIdentity(double[] m) {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1.0 : 0.0;
        }
    }

    /** Fills rotation with the glRotatef matrix; false when the axis is zero. */
    private boolean buildRotation(float degrees, Vector3 axis) {
        double length = axis.length();
        if (length == 0.0) {
            return false;
        }
        double x = axis.x / length;
        double y = axis.y / length;
        double z = axis.z / length;
        double radians = Math.toRadians(degrees);
        double c = Math.cos(radians);
        double s = Math.sin(radians);
        double t = 1.0 - c;
        setIdentity(rotation);
        rotation[0] = x * x * t + c;
        rotation[1] = y * x * t + z * s;
        rotation[2] = x * z * t - y * s;
        rotation[4] = x * y * t - z * s;
        rotation[5] = y * y * t + c;
        rotation[6] = y * z * t + x * s;
        rotation[8] = x * z * t + y * s;
        rotation[9] = y * z * t - x * s;
        rotation[10] = z * z * t + c;
        return true;
    }
}
