package component;

/**
 * A panel that can be closed with its closing animation.
 */
public interface Closable {
    /**
     * Closes through the panel's closing animation rather than at once.
     */
    void beginClose();
}
