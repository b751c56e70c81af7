package app.enums;

import java.util.Arrays;

/**
 * The "Screen Orientation" setting, stored by name: 1 locks portrait, 2 locks landscape, 3 (AUTO)
 * follows the sensor.
 */
public final class ScreenOrientations {
    private static final String[] NAMES = {"PORTRAIT", "LANDSCAPE", "AUTO"};

    private ScreenOrientations() {
    }

    public static String toName(int value) {
        // One-based: 1 maps to PORTRAIT, and 0 or anything above 3 throws
        // ArrayIndexOutOfBoundsException.
        return NAMES[value - 1];
    }

    /** The value of a name written by toName; any other name is an error. */
    public static int parse(String name) {
        int i = Arrays.asList(NAMES).indexOf(name);
        if (i < 0) {
            throw new IllegalArgumentException("No screen orientation " + name);
        }
        // Adds 1 back so that parse(toName(v)) returns v.
        return i + 1;
    }
}
