package backend;

/**
 * Stand-in for the framework's input interface: whether the back key is kept from the activity, and
 * the hand-over of the queued events each frame.
 */
public abstract class Input {
    public boolean catchBackKey;

    /** Hands the touches and keys queued since the last frame to the current screen. */
    public abstract void processEvents();
}
