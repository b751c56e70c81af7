package geometry;

/**
 * A mutable 3-component vector; touch positions use x and y, z stays 0 unless set.
 */
public class Vector {
    public float x;
    public float y;
    public float z;

    public Vector() {
    }

    public Vector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * All three components are set; pass 0 for z when setting a touch position.
     */
    public final Vector set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }
}
