package platform;

import android.content.res.Resources;

import screen.Screen;

/**
 * What kind of device and view the game runs on. Tablet, phone and density come from the
 * physical display; orientation and size from the view the camera shows, in world units.
 */
public final class Device {

    private Device() {
    }

    /** A tablet is a display at least 600 dp wide on its shorter side. */
    public static boolean isTablet() {
        // smallestScreenWidthDp does not change on rotation, so a device stays a tablet or a phone
        // in both orientations.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone() {
        return !isTablet();
    }

    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float width() {
        return Screen.width();
    }

    public static float height() {
        return Screen.height();
    }

    public static boolean isLandscape() {
        // A square view is not landscape, so it counts as portrait and as compact.
        return width() > height();
    }

    public static boolean isPortrait() {
        return !isLandscape();
    }

    /**
     * The view is narrower than it is tall, so the board is sized by its width: the compact
     * layouts stack the rows from the top and divide the width into columns.
     */
    public static boolean isCompact() {
        return isPortrait();
    }
}
