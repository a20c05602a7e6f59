// Stand-in for the 2D collision library: written from its callers in this project.
package lib.geom.shapes.collision;

public class Vertices {
    public static Vertex create() {
        return new Vertex();
    }
}
