package logging;

import android.util.Log;

/**
 * Stand-in for the framework's Android logger: writes to android.util.Log.
 */
public class Logger {
    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
