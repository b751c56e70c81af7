package platform;

import app.storage.PreferenceEditor;

/**
 * Stand-in for the framework's application interface: logging, named preference files, work
 * posted to the render side and quitting.
 */
public interface Application {
    void log(String tag, String message);

    void error(String tag, String message);

    /** The preference file of that name, the same editor on every call. */
    PreferenceEditor getPreferences(String name);

    /** Runs the runnable on the render side at the start of the next frame. */
    void post(Runnable runnable);

    /** Ends the activity. */
    void exit();
}
