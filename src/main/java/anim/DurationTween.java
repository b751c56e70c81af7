package anim;

/**
 * A tween of a given duration (the panels' opening animation).
 */
public class DurationTween extends Tween {
    /**
     * The duration uses the same unit as the delta passed to update. A duration of zero or less
     * counts as finished at once.
     */
    public DurationTween(float duration) {
        super(duration);
    }
}
