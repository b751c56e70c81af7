package api;

/**
 * Marks a widget that keeps its own position and size (see ui.FrameBounds).
 */
public interface Bounded {
}
