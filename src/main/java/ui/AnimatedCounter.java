/*
 * Shows an integer that eases toward each new target: increment and setValue set the target,
 * update steps the animator and interpolates currentValue, and getText formats currentValue only
 * when it has changed.
 */
package ui;

import animation.EasedAnimator;
import api.Animator;
import app.codec.TextBuilder;

public final class AnimatedCounter {
	public final String prefix;
	public float previousValue;

	public int value;
	public float currentValue;
	public boolean clampAtZero = false;
	public Animator animator;
	public final TextBuilder textBuilder = new TextBuilder();
	public String text;
	/**
	 * Float.MIN_VALUE is the smallest positive float, not zero, so the first getText call with
	 * currentValue 0 still builds the text.
	 */
	public float lastValue = Float.MIN_VALUE;
	public boolean paused;

	public AnimatedCounter(final String prefix) {
		this.paused = false;
		this.prefix = prefix != null ? prefix : "";
		this.animator = new EasedAnimator(0.5f);
	}

	public final String getText() {
		if (this.lastValue == this.currentValue) return this.text;
		this.textBuilder.length = 0;
		// The sign goes before the prefix and the fraction is truncated, so prefix "$" and
		// currentValue -12.7 give "-$12".
		if (this.currentValue < 0.0f) {
			this.textBuilder.appendText("-");
		}
		this.textBuilder.appendText(this.prefix);
		this.textBuilder.appendInt((int) Math.abs(this.currentValue));
		this.text = this.textBuilder.toString();
		this.lastValue = this.currentValue;
		return this.text;
	}

	public final void increment(final int value) {
		this.value += value;
		// The floor at zero applies when clampAtZero is true; when it is false the value may go
		// negative.
		if (this.clampAtZero) this.value = Math.max(0, this.value);
		// Starting from the value on screen, not the old target, keeps an increment made
		// mid-animation from jumping.
		this.previousValue = this.currentValue;
		this.animator.start();
	}

	public final void setValue(final int value) {
		this.value = value;
		this.previousValue = value;
		this.currentValue = value;
		this.animator.stop();
	}

	public final void update(final float delta) {
		if (!this.paused) {
			this.animator.step(delta);
		}
		if (this.animator.isFinished()) {
			this.currentValue = this.value;
		} else {
			// For example, previousValue 10, value 20 and progress 0.5 give 15. While paused the
			// animator does not step, so the value holds still.
			this.currentValue = this.previousValue + (this.value - this.previousValue) * this.animator.progress();
		}
	}
}
