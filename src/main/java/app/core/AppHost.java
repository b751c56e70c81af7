/*
 * Supplies the Android display and the screen manager to the rest of the app.
 */
package app.core;

import android.view.Display;

public interface AppHost {
    Display getDisplay();

    ScreenManager getScreenManager();
}
