/*
 * Keeps a game clock in milliseconds. advance adds time only while the clock is running and not
 * paused. formatTime turns elapsedTime into h:mm:ss or m:ss, reusing its text while the whole
 * second is unchanged.
 */
package ui;

import app.core.Utils;
import app.codec.TextBuilder;

public final class TimeDisplay {
	public boolean running;
	public boolean paused;
	public float elapsedTime;
	public float maxTime;
	public final TextBuilder text;
	public int lastSeconds;

	public TimeDisplay() {
		this.running = false;
		this.paused = false;
		this.text = new TextBuilder();
		this.lastSeconds = Integer.MIN_VALUE;
	}

	public final TextBuilder formatTime() {
		// elapsedTime is cast to int before dividing, so 125000 ms gives 125 s and "2:05", and
		// 3725000 ms gives "1:02:05".
		final int seconds = (int) this.elapsedTime / 1000;
		if (this.lastSeconds == seconds) return this.text;
		this.text.length = 0;
		// When elapsedTime equals exactly this constant, the text is fixed at "0:00".
		if (this.elapsedTime == -2.1474836E12f) {
			this.text.appendText("0");
			this.text.appendText(":");
			this.text.appendText("0");
			this.text.appendText("0");
		} else {
			final float minutes = seconds / 60.0f;
			final int hours = (int) (minutes / 60.0f);
			if (hours > 0) {
				this.text.appendInt(hours);
				this.text.appendText(":");
			}
			final int displayMinutes = (int) (minutes % 60.0f);
			if (hours > 0 && displayMinutes < 10) {
				this.text.appendInt(0);
			}
			this.text.appendInt(displayMinutes);
			this.text.appendText(":");
			final int displaySeconds = (int) (seconds % 60.0f);
			if (displaySeconds < 10) {
				this.text.appendInt(0);
			}
			this.text.appendInt(displaySeconds);
		}
		this.lastSeconds = seconds;
		return this.text;
	}

	public final void advance(final float delta) {
		if (this.running && !this.paused) {
			this.maxTime += 1000.0f * delta;
			this.elapsedTime += 1000.0f * delta;
		}
		// A lagging elapsedTime is recomputed through Utils.mulAdd, and the next check caps it, so
		// after each call elapsedTime never exceeds maxTime.
		if (this.elapsedTime < this.maxTime) {
			this.elapsedTime = Utils.mulAdd(delta, 0.0f, 1000.0f, this.elapsedTime);
		}
		if (this.elapsedTime > this.maxTime) {
			this.elapsedTime = this.maxTime;
		}
	}
}
