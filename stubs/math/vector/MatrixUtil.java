// Stand-in for the engine's vector library: written from its callers in this project.
package math.vector;

/** Matrices are double[16] in column-major (OpenGL) order. */
public class MatrixUtil {
    public static void toArray(double[] m, double[] out) {
        System.arraycopy(m, 0, out, 0, 16);
    }

    public static void toArray(double[] m, float[] out) {
        for (int i = 0; i < 16; i++) {
            out[i] = (float) m[i];
        }
    }

    /** Loads src into m. */
    public static void fromArray(double[] m, double[] src) {
        System.arraycopy(src, 0, m, 0, 16);
    }
}
