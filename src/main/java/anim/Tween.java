package anim;

import api.Animator;

/**
 * A timer that runs from 0 to its duration: elapsed grows by the frame time and stops at the
 * duration, progress is elapsed / duration. It starts running; setting elapsed to 0 restarts it,
 * setting it to the duration ends it. The callers' other names for the same calls are kept as
 * synonyms.
 */
public class Tween implements Animator {
    public float duration;
    public float elapsed;

    /** A quarter-second tween. */
    public Tween() {
        this(0.25f);
    }

    public Tween(float duration) {
        this.duration = duration;
    }

    /**
     * Elapsed is clamped to the duration, so an overshooting frame never pushes progress past 1.
     * For example, 0.2 + 0.1 with a duration of 0.25 stops at 0.25.
     */
    public void update(float delta) {
        elapsed += delta;
        if (elapsed > duration) elapsed = duration;
    }

    /**
     * The synonyms are final, so a subclass overrides only update and progress, and every name
     * follows that override.
     */
    public final void advance(float delta) {
        update(delta);
    }

    @Override
    public final void step(float delta) {
        update(delta);
    }

    @Override
    public boolean isFinished() {
        return elapsed >= duration;
    }

    public final boolean finished() {
        return isFinished();
    }

    /** 0 at the start, 1 at the end. */
    @Override
    public float progress() {
        // A zero or negative duration counts as already done, which also avoids dividing by zero.
        if (duration <= 0f) return 1f;
        float p = elapsed / duration;
        // Clamped both ways, because elapsed may be set directly or lowered by a negative delta.
        // Elapsed 0.1 of 0.25 gives 0.4.
        return p < 0f ? 0f : Math.min(p, 1f);
    }

    public final float getProgress() {
        return progress();
    }

    public final float value() {
        return progress();
    }

    public final float getValue() {
        return progress();
    }

    @Override
    public void start() {
        elapsed = 0f;
    }

    @Override
    public void stop() {
        elapsed = duration;
    }
}
