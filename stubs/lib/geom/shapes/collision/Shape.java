// Stand-in for the 2D collision library: written from its callers in this project.
package lib.geom.shapes.collision;

/** Base for the shapes the solver tests; the bounds describe the placed shape. */
public abstract class Shape {
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;

    public abstract void updateBounds();
}
