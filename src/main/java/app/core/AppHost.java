package app.core;

import platform.Display;

/**
 * Gives access to the shared display and the screen manager.
 */
public interface AppHost {
    Display getDisplay();

    ScreenManager getScreenManager();
}
