package screen;

import app.settings2.GameDependencies;
import app.ui.theme.ThemedComponent;

import graphics.Canvas;

import input.Pointer;

/**
 * One full-screen state of the game (splash, board). The screen manager shows and hides it; each
 * frame it gets update then render. Input and pause hooks do nothing unless a screen overrides
 * them. The static getters give the rectangle the camera shows, in world units.
 */
public abstract class Screen {

    /**
     * The dependencies are not kept here; a subclass that needs them has to store them itself.
     */
    public Screen(GameDependencies game) {
    }

    public void show() {
    }

    public void hide() {
    }

    public abstract void update(float delta);

    public abstract void render(Canvas canvas);

    public void onTouch(Pointer pointer) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Full width of the view in world units. */
    public static float width() {
        return ThemedComponent.camera.viewportWidth;
    }

    /** Full height of the view in world units. */
    public static float height() {
        return ThemedComponent.camera.viewportHeight;
    }

    public static float getCenterX() {
        return ThemedComponent.camera.position.x;
    }

    public static float getCenterY() {
        return ThemedComponent.camera.position.y;
    }

    public static float getLeft() {
        // The edges follow the camera centre, so they move when the camera moves. Example: centre
        // 540, width 1080 gives left 0 and right 1080.
        return getCenterX() - width() / 2f;
    }

    public static float getRight() {
        return getCenterX() + width() / 2f;
    }

    public static float getBottom() {
        // Same as the horizontal edges: centre 960, height 1920 gives bottom 0 and top 1920.
        return getCenterY() - height() / 2f;
    }

    public static float getTop() {
        return getCenterY() + height() / 2f;
    }
}
