// Stand-in for the 2D collision library: written from its callers in this project.
package lib.geom.shapes.collision;

public class Polygon {
    private Vertex[] vertices;

    public void setVertices(Vertex[] v) {
        vertices = v;
    }
}
