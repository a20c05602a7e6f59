// Stand-in for the 2D collision library: written from its callers in this project.
package lib.geom.shapes.collision;

public class Circle extends Shape {
    float radius;
    float centerX;
    float centerY;

    public Circle() {
    }

    public Circle(float r) {
        radius = r;
    }

    public void setRadius(float r) {
        radius = r;
    }

    /** Sets the local center. */
    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public void updateBounds() {
        minX = centerX - radius;
        maxX = centerX + radius;
        minY = centerY - radius;
        maxY = centerY + radius;
    }
}
