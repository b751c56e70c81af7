package assets;

import graphics.Texture;

/**
 * Default assets for widgets that have no image of their own.
 */
public final class Assets {

    private Assets() {
    }

    /** The atlas page texture. */
    public static Texture defaultTexture() {
        // The white pixel lies on the atlas page, so its texture is the whole page.
        return Localization.whitePixel().texture;
    }
}
