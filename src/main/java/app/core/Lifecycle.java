/*
 * Three-callback contract for creating, resuming and disposing a component.
 */
package app.core;

public interface Lifecycle {
    void create();

    void resume();

    void dispose();
}
