package backend;

/**
 * Stand-in for the framework's activity lifecycle listener; the application keeps it in its
 * listener list.
 */
public class ActivityListener {
    public final AndroidApplication app;

    public ActivityListener(AndroidApplication app) {
        this.app = app;
    }
}
