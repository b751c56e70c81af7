package app.enums;

/**
 * The "Screen Orientation" setting, stored by name: 1 locks portrait, 2 locks landscape, 3 (AUTO)
 * follows the sensor.
 */
public final class ScreenOrientations {
    private static final String[] NAMES = {"PORTRAIT", "LANDSCAPE", "AUTO"};

    private ScreenOrientations() {
    }

    public static String toName(int value) {
        return NAMES[value - 1];
    }

    /** The value of a name written by toName; any other name is an error. */
    public static int parse(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No screen orientation " + name);
    }
}
