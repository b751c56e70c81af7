/*
 * Read-only view of a rectangle's position, size and origin, implemented by Actor.
 */
package app.actor;

public interface Bounds {
    float getY();

    float getHeight();

    float getOriginY();

    float getOriginX();

    float getWidth();

    float getX();
}
