// Stand-in for the engine's vector library: written from its callers in this project.
package math.vector;

public class Kinematics {
    // Cut fruit: out = normalize(axis x direction) (or (0,0,1) if near zero) is the half's spin axis; returns factor + copySign(speed, factor), so halves spin opposite ways, faster when the fruit spun faster.
    public static float velocity(Vector3 axis, float speed, Vector3 direction, float factor, Vector3 out) {
        double x = axis.y * direction.z - axis.z * direction.y;
        double y = axis.z * direction.x - axis.x * direction.z;
        double z = axis.x * direction.y - axis.y * direction.x;
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length < 1e-6) {
            out.set(0.0, 0.0, 1.0);
        } else {
            out.set(x / length, y / length, z / length);
        }
        return factor + Math.copySign(speed, factor);
    }
}
