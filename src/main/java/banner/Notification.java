package banner;

/**
 * One queued banner message: its text, how many seconds it stays, and the key it was shown under
 * (null for none).
 */
public final class Notification {
    /**
     * All fields are final and set only in the constructor.
     */
    public final String text;
    public final float duration;
    public final String key;

    public Notification(String text, float duration, String key) {
        this.text = text;
        this.duration = duration;
        this.key = key;
    }
}
