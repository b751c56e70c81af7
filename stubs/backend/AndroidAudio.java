package backend;

/**
 * Stand-in for the framework's Android audio service; the sounds themselves play through SoundPool.
 */
public class AndroidAudio {
    public final AndroidApplication app;

    public AndroidAudio(AndroidApplication app, AndroidApplicationConfiguration config) {
        this.app = app;
    }
}
