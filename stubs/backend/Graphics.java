package backend;

/**
 * Stand-in for the framework's Android audio service (the launcher keeps it as "graphics"); the
 * sounds themselves play through SoundPool.
 */
public class Graphics {
    public final AndroidApplication app;

    public Graphics(AndroidApplication app, AndroidApplicationConfiguration config) {
        this.app = app;
    }
}
