package banner;

import anim.Tween;
import app.codec.Deck;
import fonts.PaintFactory;
import graphics.Paint;
import solitaire.screen.SolitaireGameScreen;

/**
 * The message bar at the top of the board. Messages queue up; the head of the queue is the one
 * shown, for its duration, then the next follows. The bar fades in when a message arrives and
 * fades out when the queue runs empty; a message of 2147483647 seconds stays until a touch
 * dismisses it. The screen runs the timing and draws the bar
 * (SolitaireGameScreen.update and render); the layout sets top and barHeight.
 */
public final class Notifier {
    /**
     * Each fade, in or out, lasts 0.25 seconds.
     */
    private static final float FADE_TIME = 0.25f;

    // 1 fading in, 2 shown, 3 fading out, 4 hidden
    public int state = 4;
    public final SolitaireGameScreen game;
    public final Deck<Notification> queue = new Deck<Notification>();
    public Notification current;
    public float timeLeft;
    public final Tween fade = new Tween(FADE_TIME);
    public final Paint paint = PaintFactory.create();
    public float top;
    public float barHeight;

    public Notifier(SolitaireGameScreen game) {
        this.game = game;
    }

    public void show(String text, float seconds) {
        show(text, seconds, null);
    }

    /** Queues the message under the key; it shows once the messages before it are done. */
    public void show(String text, float seconds, String key) {
        Notification notification = new Notification(text, seconds, key);
        queue.add(notification);
        // Only a message arriving at an empty queue becomes current at once; otherwise the current
        // one keeps its time and this one waits its turn.
        if (queue.size == 1) {
            current = notification;
            timeLeft = seconds;
        }
        // Hidden: the fade-in starts from zero. States 1 and 2 need no change, since the bar is
        // rising or already shown.
        if (state == 4) {
            state = 1;
            fade.elapsed = 0f;
        } else if (state == 3) {
            // Fade back in from the alpha the bar has now.
            state = 1;
            fade.elapsed = fade.duration - fade.elapsed;
        }
    }

    /**
     * Like show, but skipped while a message under the same key is showing or queued. The head of
     * the queue no longer counts once its time is up.
     */
    public void showOnce(String text, float seconds, String key) {
        // key must not be null here, since equals is called on it.
        for (int i = timeLeft > 0f ? 0 : 1; i < queue.size; i++) {
            if (key.equals(queue.get(i).key)) return;
        }
        show(text, seconds, key);
    }

    /** Ends the message shown now; the next queued one follows. */
    public void dismissCurrent() {
        // The queue is left as it is; the screen moves on once timeLeft reaches zero.
        timeLeft = 0f;
    }

    /** Drops every message and fades the bar out. */
    public void dismiss() {
        // current is not cleared, so the bar still has a message to draw while it fades out.
        queue.clear();
        timeLeft = 0f;
        if (state == 1) {
            state = 3;
            // Interrupted fade-in: mirror the elapsed time so the fade-out starts from the alpha
            // the bar has now.
            fade.elapsed = fade.duration - fade.elapsed;
        } else if (state == 2) {
            state = 3;
            // Fully shown: the fade-out starts from the top. States 3 and 4 are already on their
            // way out or gone.
            fade.elapsed = 0f;
        }
    }

    /**
     * Ends the hint's messages (key "HINT"), shown or queued, and leaves the others: a stopped
     * hint or auto-finish step must not drop the win messages.
     */
    public void dismissHints() {
        // Walks backwards so removeIndex does not shift indices still to visit. It stops before 0
        // so the head stays queued and ends through its timer.
        for (int i = queue.size - 1; i > 0; i--) {
            if ("HINT".equals(queue.get(i).key)) queue.removeIndex(i);
        }
        if (queue.size > 0 && "HINT".equals(queue.first().key)) timeLeft = 0f;
    }

    /** The bar's opacity for its state: rising while fading in, falling while fading out. */
    public float alpha() {
        // State 4 and any other value give 0.
        switch (state) {
            case 1:
                return fade.progress();
            case 2:
                return 1f;
            case 3:
                return 1f - fade.progress();
            default:
                return 0f;
        }
    }
}
