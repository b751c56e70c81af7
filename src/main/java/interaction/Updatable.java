package interaction;

/**
 * A widget that advances its animation by the frame time.
 */
public interface Updatable {
    /**
     * delta is the elapsed frame time, so animation speed follows time, not frame count.
     */
    void update(float delta);
}
