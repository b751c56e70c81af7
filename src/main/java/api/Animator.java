package api;

/**
 * A timed animation that can be restarted, stopped at its end and stepped by frame time.
 */
public interface Animator {
    void start();

    void stop();

    void step(float delta);

    boolean isFinished();

    /**
     * Tween and EasedAnimator both keep this between 0 and 1.
     */
    float progress();
}
