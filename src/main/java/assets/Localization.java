package assets;

import app.core.Globals;
import app.ui.theme.ThemedComponent;

import graphics.Layer;
import graphics.Sprite;
import graphics.Texture;

/**
 * Looks up the regions of the game's atlas (loaded by the splash through the shared asset manager
 * at {@link Globals#atlasPath}): named sprites, card backs, frames and plain fills. Despite its
 * name it holds no text. An unknown name fails at once.
 */
public final class Localization {
    /** Background texture of the board, made by the game screen on first draw. */
    public static Texture background;

    private static Texture logo;

    private Localization() {
    }

    private static Sprite atlas() {
        // Looked up from the asset manager on every call, so the atlas must already be loaded.
        return ThemedComponent.renderer.get(Globals.atlasPath, Sprite.class);
    }

    /** The region with this name. */
    public static Sprite.SpriteSource sprite(String name) {
        return atlas().findRegion(name);
    }

    /**
     * getSprite, get, region and loadRegion all resolve through sprite(name).
     */
    public static Sprite.SpriteSource getSprite(String name) {
        return sprite(name);
    }

    public static Sprite.SpriteSource get(String name) {
        return sprite(name);
    }

    public static Sprite.SpriteSource region(String name) {
        return sprite(name);
    }

    public static Sprite.SpriteSource loadRegion(String name) {
        return sprite(name);
    }

    /** The card back of a design, 1 to 32. */
    public static Sprite.SpriteSource cardSprite(int design) {
        // For example, design 7 reads the region "card_back_7".
        return sprite("card_back_" + design);
    }

    public static Sprite.SpriteSource cardFace(int design) {
        // The same region as cardSprite: the design's card back.
        return cardSprite(design);
    }

    /** Frame of the card-design buttons (a 128-unit nine-patch source). */
    public static Sprite.SpriteSource cardBack() {
        return sprite("card_back_frame");
    }

    /** Frame of the dialog panels (a 128-unit nine-patch source). */
    public static Sprite.SpriteSource panelFrame() {
        return sprite("panel_frame");
    }

    /** Frame of the statistic cards and option views (a 128-unit nine-patch source). */
    public static Sprite.SpriteSource defaultTexture() {
        return sprite("card_frame");
    }

    /** Frame of the text buttons (a 128-unit nine-patch source). */
    public static Sprite.SpriteSource defaultSource() {
        return sprite("button_frame");
    }

    /** Frame of the switch bars (a 128-unit nine-patch source). */
    public static Sprite.SpriteSource current() {
        return sprite("bar_frame");
    }

    /** A plain white region, tinted by the caller. */
    public static Layer whitePixel() {
        return sprite("white_pixel");
    }

    /** Plain fill of the settings dividers, tinted by the caller. */
    public static Layer blankRegion() {
        return sprite("blank");
    }

    /** Plain fill of the menu panel, tinted by the caller. */
    public static Layer background() {
        return sprite("menu_background");
    }

    /** The logo image shown on the info card. */
    public static Texture getTexture() {
        // Loaded on the first call and then kept in this class.
        if (logo == null) {
            logo = new Texture("textures/splash.png");
        }
        return logo;
    }
}
