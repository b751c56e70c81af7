package gl.config;

/**
 * Stand-in for the framework's surface-size strategy of the GL view; the only one used is
 * NullEglFilter, which leaves the view filling its parent.
 */
public interface EglFilter {
}
