package graphics;

/** Stand-in for the framework's colour: a mutable RGBA holder with float components 0..1. */
public class Color {
    public float r;
    public float g;
    public float b;
    public float a;

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public Color set(Color other) {
        r = other.r;
        g = other.g;
        b = other.b;
        a = other.a;
        return this;
    }

    /** Parses a six-digit RGB hex string, either case, optionally after a '#'; alpha is 1. */
    public static Color fromHex(String hex) {
        String digits = hex.charAt(0) == '#' ? hex.substring(1) : hex;
        int rgb = Integer.parseInt(digits, 16);
        return new Color(((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f, 1f);
    }

    public static Color rgba(float r, float g, float b, float a) {
        return new Color(r, g, b, a);
    }

    @Override
    public String toString() {
        return "Color(" + r + ", " + g + ", " + b + ", " + a + ")";
    }
}
