package animation;

import anim.Tween;

/**
 * A tween whose progress eases in and out (smoothstep), for counters that roll to a new value.
 */
public class EasedAnimator extends Tween {
    public EasedAnimator(float duration) {
        super(duration);
    }

    @Override
    public float progress() {
        float p = super.progress();
        // Smoothstep keeps 0 and 1 fixed and slows both ends: 0.25 becomes 0.15625, and 0.5 stays
        // 0.5.
        return p * p * (3f - 2f * p);
    }
}
