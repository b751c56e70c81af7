/*
 * Keeps the current Screen and switches it, hiding the old one before the new one is stored and
 * shown.
 */
package app.core;

import screen.Screen;

public abstract class ScreenManager {
    public Screen screen;

    public final void setScreen(Screen screen) {
        Screen currentScreen = this.screen;
        if (currentScreen != null) {
            currentScreen.hide();
        }
        this.screen = screen;
        screen.show();
    }
}
