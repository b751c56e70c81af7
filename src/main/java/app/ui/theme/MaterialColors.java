/*
 * Holds a fixed palette of Color constants as static final fields, built once in source order when
 * the class initialises. Some colours come from four float arguments passed to the constructor,
 * others from six-digit hex strings passed to Color.fromHex. The block from FOREGROUND to
 * OVERLAY_SHADE_COPY builds nothing new: each of those fields names an object created earlier. The
 * fields after it are created again, so they do not share an object with the palette entries whose
 * values they repeat.
 */
package app.ui.theme;

import graphics.Color;

public final class MaterialColors {
    /**
     * The four float arguments keep the same order throughout this class; WHITE sets all four to
     * 1.0, and the WHITE_ALPHA_ series below varies only the fourth.
     */
    public static final Color WHITE = new Color(1.0f,1.0f,1.0f,1.0f);
    // Palette entries that are built here but not exposed
    private static final Color BLACK = new Color(0.0f,0.0f,0.0f,1.0f);
    /**
     * Each WHITE_ALPHA_ step keeps the first three arguments at 1.0 and sets the fourth to its
     * suffix divided by 100, so WHITE_ALPHA_10 gets 0.1 and WHITE_ALPHA_90 gets 0.9; only 10, 50,
     * 70 and 90 are public.
     */
    public static final Color WHITE_ALPHA_10 = new Color(1.0f,1.0f,1.0f,0.1f);
    private static final Color WHITE_ALPHA_20 = new Color(1.0f,1.0f,1.0f,0.2f);
    private static final Color WHITE_ALPHA_30 = new Color(1.0f,1.0f,1.0f,0.3f);
    private static final Color WHITE_ALPHA_40 = new Color(1.0f,1.0f,1.0f,0.4f);
    public static final Color WHITE_ALPHA_50 = new Color(1.0f,1.0f,1.0f,0.5f);
    private static final Color WHITE_ALPHA_60 = new Color(1.0f,1.0f,1.0f,0.6f);
    public static final Color WHITE_ALPHA_70 = new Color(1.0f,1.0f,1.0f,0.7f);
    private static final Color WHITE_ALPHA_80 = new Color(1.0f,1.0f,1.0f,0.8f);
    public static final Color WHITE_ALPHA_90 = new Color(1.0f,1.0f,1.0f,0.9f);
    /**
     * Single-channel ramps: each family puts its suffix divided by 1000 into one argument and 0
     * into the others, so BLUE_500 has 0.5 in the third and GREEN_300 has 0.3 in the second. GREY_
     * puts the value into all three, and every entry has 1.0 as the fourth.
     */
    private static final Color BLUE_100 = new Color(0.0f,0.0f,0.1f,1.0f);
    private static final Color BLUE_200 = new Color(0.0f,0.0f,0.2f,1.0f);
    private static final Color BLUE_300 = new Color(0.0f,0.0f,0.3f,1.0f);
    private static final Color BLUE_400 = new Color(0.0f,0.0f,0.4f,1.0f);
    private static final Color BLUE_500 = new Color(0.0f,0.0f,0.5f,1.0f);
    private static final Color BLUE_600 = new Color(0.0f,0.0f,0.6f,1.0f);
    private static final Color BLUE_700 = new Color(0.0f,0.0f,0.7f,1.0f);
    private static final Color BLUE_800 = new Color(0.0f,0.0f,0.8f,1.0f);
    private static final Color BLUE_900 = new Color(0.0f,0.0f,0.9f,1.0f);
    private static final Color GREEN_100 = new Color(0.0f,0.1f,0.0f,1.0f);
    private static final Color GREEN_200 = new Color(0.0f,0.2f,0.0f,1.0f);
    private static final Color GREEN_300 = new Color(0.0f,0.3f,0.0f,1.0f);
    private static final Color GREEN_400 = new Color(0.0f,0.4f,0.0f,1.0f);
    private static final Color GREEN_500 = new Color(0.0f,0.5f,0.0f,1.0f);
    public static final Color GREEN_600 = new Color(0.0f,0.6f,0.0f,1.0f);
    public static final Color GREEN_700 = new Color(0.0f,0.7f,0.0f,1.0f);
    public static final Color GREEN_800 = new Color(0.0f,0.8f,0.0f,1.0f);
    private static final Color GREEN_900 = new Color(0.0f,0.9f,0.0f,1.0f);
    private static final Color GREY_100 = new Color(0.1f,0.1f,0.1f,1.0f);
    private static final Color GREY_200 = new Color(0.2f,0.2f,0.2f,1.0f);
    private static final Color GREY_300 = new Color(0.3f,0.3f,0.3f,1.0f);
    private static final Color GREY_400 = new Color(0.4f,0.4f,0.4f,1.0f);
    private static final Color GREY_500 = new Color(0.5f,0.5f,0.5f,1.0f);
    private static final Color GREY_600 = new Color(0.6f,0.6f,0.6f,1.0f);
    private static final Color GREY_700 = new Color(0.7f,0.7f,0.7f,1.0f);
    private static final Color GREY_800 = new Color(0.8f,0.8f,0.8f,1.0f);
    private static final Color GREY_900 = new Color(0.9f,0.9f,0.9f,1.0f);
    private static final Color RED_100 = new Color(0.1f,0.0f,0.0f,1.0f);
    private static final Color RED_200 = new Color(0.2f,0.0f,0.0f,1.0f);
    private static final Color RED_300 = new Color(0.3f,0.0f,0.0f,1.0f);
    private static final Color RED_400 = new Color(0.4f,0.0f,0.0f,1.0f);
    private static final Color RED_500 = new Color(0.5f,0.0f,0.0f,1.0f);
    private static final Color RED_600 = new Color(0.6f,0.0f,0.0f,1.0f);
    /**
     * Of these ramps only RED_700 to RED_900 and GREEN_600 to GREEN_800 are public; the RED_*_Y
     * aliases further down point at these constructor-built objects, not at the hex-built
     * RED_700_HEX to RED_900_HEX.
     */
    public static final Color RED_700 = new Color(0.7f,0.0f,0.0f,1.0f);
    public static final Color RED_800 = new Color(0.8f,0.0f,0.0f,1.0f);
    public static final Color RED_900 = new Color(0.9f,0.0f,0.0f,1.0f);
    /**
     * From here colours come from hex strings, with one fromHex call per field during class
     * initialisation. A name ending in _Y or _HEX can share its base name with a constructor-built
     * field holding different arguments, as with RED_100 and RED_100_Y.
     */
    private static final Color RED_50 = Color.fromHex("ffebee");
    private static final Color RED_100_Y = Color.fromHex("ffcdd2");
    private static final Color RED_200_Y = Color.fromHex("ef9a9a");
    private static final Color RED_300_Y = Color.fromHex("e57373");
    private static final Color RED_400_Y = Color.fromHex("ef5350");
    private static final Color RED_500_Y = Color.fromHex("f44336");
    private static final Color RED_600_Y = Color.fromHex("e53935");
    private static final Color RED_700_HEX = Color.fromHex("d32f2f");
    private static final Color RED_800_HEX = Color.fromHex("c62828");
    private static final Color RED_900_HEX = Color.fromHex("b71c1c");
    private static final Color RED_A100 = Color.fromHex("ff8a80");
    private static final Color RED_A200 = Color.fromHex("ff5252");
    private static final Color RED_A400 = Color.fromHex("ff1744");
    private static final Color RED_A700 = Color.fromHex("d50000");
    private static final Color DEEP_ORANGE_50 = Color.fromHex("FFF3E0");
    private static final Color DEEP_ORANGE_100 = Color.fromHex("FFE0B2");
    private static final Color DEEP_ORANGE_200 = Color.fromHex("FFCC80");
    private static final Color DEEP_ORANGE_300 = Color.fromHex("FFB74D");
    private static final Color DEEP_ORANGE_400 = Color.fromHex("FFA726");
    private static final Color DEEP_ORANGE_500 = Color.fromHex("FF9800");
    private static final Color DEEP_ORANGE_600 = Color.fromHex("FB8C00");
    private static final Color DEEP_ORANGE_700 = Color.fromHex("F57C00");
    private static final Color DEEP_ORANGE_800 = Color.fromHex("EF6C00");
    private static final Color DEEP_ORANGE_900_Y = Color.fromHex("E65100");
    private static final Color DEEP_ORANGE_A100 = Color.fromHex("FFD180");
    private static final Color DEEP_ORANGE_A200 = Color.fromHex("FFAB40");
    private static final Color DEEP_ORANGE_A400 = Color.fromHex("FF9100");
    private static final Color DEEP_ORANGE_A700 = Color.fromHex("FF6D00");
    /**
     * A second DEEP_ORANGE run with its own strings starts here; where its base names clash with
     * the first run, this run's names take the _Y suffix.
     */
    private static final Color DEEP_ORANGE_25 = Color.fromHex("FBE9E7");
    private static final Color DEEP_ORANGE_100_Y = Color.fromHex("FFCCBC");
    private static final Color DEEP_ORANGE_200_Y = Color.fromHex("FFAB91");
    private static final Color DEEP_ORANGE_300_Y = Color.fromHex("FF8A65");
    private static final Color DEEP_ORANGE_400_Y = Color.fromHex("FF7043");
    private static final Color DEEP_ORANGE_500_Y = Color.fromHex("FF5722");
    private static final Color DEEP_ORANGE_600_Y = Color.fromHex("F4511E");
    private static final Color DEEP_ORANGE_700_Y = Color.fromHex("E64A19");
    private static final Color DEEP_ORANGE_800_Y = Color.fromHex("D84315");
    /**
     * The public DEEP_ORANGE_900 belongs to this second run. The private DEEP_ORANGE_900_Y in the
     * first run has a different string, and DEEP_ORANGE_900_Y1 below aliases this public field.
     */
    public static final Color DEEP_ORANGE_900 = Color.fromHex("BF360C");
    private static final Color DEEP_ORANGE_A100_Y = Color.fromHex("FF9E80");
    private static final Color DEEP_ORANGE_A200_Y = Color.fromHex("FF6E40");
    private static final Color DEEP_ORANGE_A400_Y = Color.fromHex("FF3D00");
    private static final Color DEEP_ORANGE_A700_Y = Color.fromHex("DD2C00");
    /**
     * BLUE_GREY_50 to 300, 800 and 900 are public, while 400 to 700 stay private.
     */
    public static final Color BLUE_GREY_50 = Color.fromHex("eceff1");
    public static final Color BLUE_GREY_100 = Color.fromHex("cfd8dc");
    public static final Color BLUE_GREY_200 = Color.fromHex("b0bec5");
    public static final Color BLUE_GREY_300 = Color.fromHex("90a4ae");
    private static final Color BLUE_GREY_400 = Color.fromHex("78909c");
    private static final Color BLUE_GREY_500 = Color.fromHex("607d8b");
    private static final Color BLUE_GREY_600 = Color.fromHex("546e7a");
    private static final Color BLUE_GREY_700 = Color.fromHex("455a64");
    public static final Color BLUE_GREY_800 = Color.fromHex("37474f");
    public static final Color BLUE_GREY_900 = Color.fromHex("263238");
    /**
     * Each field from here to OVERLAY_SHADE_COPY is assigned an earlier field, so it holds the
     * same object reference, not a copy, and a change to that object shows through every name in
     * the chain. Each target must be declared above its alias, because Java rejects a forward
     * reference by simple name in a static initialiser.
     */
    public static final Color FOREGROUND = WHITE;
    public static final Color BLUE_GREY_900_Y = BLUE_GREY_900;
    /**
     * DARK_TEXT leads through BLUE_GREY_900_Y to BLUE_GREY_900, and SECONDARY_TEXT below extends
     * this chain, so all four names share one object.
     */
    public static final Color DARK_TEXT = BLUE_GREY_900_Y;
    public static final Color BLUE_GREY_50_Y = BLUE_GREY_50;
    /**
     * Unlike its neighbours this field is built with new, so it is its own object; its fourth
     * argument is 0.
     */
    public static final Color DARK_TRANSPARENT = new Color(0.149f,0.196f,0.220f,0.000f);
    public static final Color BLUE_GREY_100_Y = BLUE_GREY_100;
    public static final Color BLUE_GREY_200_Y = BLUE_GREY_200;
    public static final Color BLUE_GREY_300_Y = BLUE_GREY_300;
    public static final Color GREEN_800_Y = GREEN_800;
    public static final Color GREEN_700_Y = GREEN_700;
    public static final Color GREEN_600_Y = GREEN_600;
    public static final Color RED_900_Y = RED_900;
    public static final Color RED_800_Y = RED_800;
    public static final Color RED_700_Y = RED_700;
    public static final Color SECONDARY_TEXT = DARK_TEXT;
    public static final Color BLUE_GREY_800_Y = BLUE_GREY_800;
    public static final Color DEEP_ORANGE_900_Y1 = DEEP_ORANGE_900;
    public static final Color FOREGROUND_ALT = FOREGROUND;
    public static final Color BLUE_GREY_50_ALT = BLUE_GREY_50;
    public static final Color RED_800_ALT = RED_800;
    /**
     * WHITE_OVERLAY, WHITE_OVERLAY_ALT, OVERLAY_SHADE and OVERLAY_SHADE_COPY all end at
     * WHITE_ALPHA_90's object, and the WHITE_ALPHA_50 names end at WHITE_ALPHA_50's object. Any
     * reordering must keep each alias below the field it names.
     */
    public static final Color WHITE_OVERLAY = WHITE_ALPHA_90;
    public static final Color WHITE_OVERLAY_ALT = WHITE_OVERLAY;
    public static final Color WHITE_ALPHA_50_ALT = WHITE_ALPHA_50;
    public static final Color OVERLAY_SHADE = WHITE_OVERLAY_ALT;
    public static final Color WHITE_ALPHA_50_COPY = WHITE_ALPHA_50_ALT;
    public static final Color WHITE_ALPHA_50_COPY_ALT = WHITE_ALPHA_50_COPY;
    public static final Color OVERLAY_SHADE_COPY = OVERLAY_SHADE;
    /** Colours of the menu, status line, hint and banner; each its own object, since callers fade its alpha. */
    public static final Color PANEL = Color.fromHex("263238");
    /**
     * PANEL above passes the same string as BLUE_GREY_900 and BUTTONS the same as BLUE_GREY_800,
     * each through its own fromHex call rather than by alias.
     */
    public static final Color BUTTONS = Color.fromHex("37474f");
    /**
     * DIVIDER_ALPHA, statusText and bannerText repeat the arguments of WHITE_ALPHA_20,
     * WHITE_ALPHA_90 and WHITE. Because new gives each its own object, a change to one of them
     * leaves those palette entries and their aliases as they were.
     */
    public static final Color DIVIDER_ALPHA = new Color(1.0f,1.0f,1.0f,0.2f);
    public static final Color statusText = new Color(1.0f,1.0f,1.0f,0.9f);
    public static final Color hintBlink = Color.fromHex("ffeb3b");
    /**
     * Only two entries in the class take 0.7 as the fourth argument: this one, with 0 in the first
     * three, and WHITE_ALPHA_70, with 1.0 in the first three.
     */
    public static final Color bannerBackground = new Color(0.0f,0.0f,0.0f,0.7f);
    public static final Color bannerText = new Color(1.0f,1.0f,1.0f,1.0f);
}
