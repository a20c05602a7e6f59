// Stand-in for the 2D collision library: written from its callers in this project.
package lib.geom.shapes.collision;

public class Vertex {
    public float x;
    public float y;

    public Vertex() {
    }

    public Vertex(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
