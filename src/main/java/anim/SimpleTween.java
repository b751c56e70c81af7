package anim;

/**
 * A quarter-second tween (the panels' closing animation).
 */
public class SimpleTween extends Tween {
    /**
     * Tween() fixes the duration at 0.25 of the frame-time unit.
     */
    public SimpleTween() {
        super();
    }
}
