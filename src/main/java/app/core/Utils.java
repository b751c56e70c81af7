/*
 * Small static helpers: a multiply-add and a name lookup for numeric file type codes.
 */
package app.core;

public final class Utils {
    /**
     * a*b*c + d; (2, 3, 4, 1) gives 25.
     */
    public static float mulAdd(float a, float b, float c, float d) {
        return a * b * c + d;
    }

    public static String fileTypeName(int fileType) {
        if (fileType == 1) {
            return "Classpath";
        }
        if (fileType == 2) {
            return "Internal";
        }
        if (fileType == 3) {
            return "External";
        }
        if (fileType == 4) {
            return "Absolute";
        }
        // Codes outside 1 to 5 return the four-letter string "null", not a null reference.
        return fileType == 5 ? "Local" : "null";
    }
}
