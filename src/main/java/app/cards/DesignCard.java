package app.cards;

import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import app.ui.theme.MaterialColors;
import app.ui.widgets.TexturedButton;
import assets.Localization;
import graphics.Canvas;
import graphics.Color;
import graphics.Sprite;
import input.Pointer;

/**
 * Pressable preview of one card front design, with or without picture faces: one card lying on
 * top of another, as CardFaceView shows the current choice. The design in use is tinted.
 */
public final class DesignCard {

    public final int frontDesign;
    public final boolean showFaces;
    public final TexturedButton view;
    public float width;
    public float height;
    /** True only right after the release that completed a click. */
    public boolean clicked;

    public Sprite.SpriteSource frontFace;
    public Sprite.SpriteSource backFace;
    private final Color normalTop;
    private final Color normalMiddle;
    private final Color normalBottom;

    public DesignCard(int frontDesign, boolean showFaces) {
        this.frontDesign = frontDesign;
        this.showFaces = showFaces;
        view = new TexturedButton(null, Localization.defaultTexture(), 0f, 0f, null);
        // The plain tints are kept so that draw can put them back once this design is no longer
        // the one in use.
        normalTop = view.background.topTint;
        normalMiddle = view.background.middleTint;
        normalBottom = view.background.bottomTint;
    }

    /**
     * Looks a card image up under this card's design and faces choice. PlayingCard.cardImage
     * reads both from the settings, so they are swapped in for the lookup and restored.
     */
    private Sprite.SpriteSource image(int rank, int suit) {
        GameSettings settings = GameDependencies.sharedSettings;
        int design = settings.cardFrontDesign;
        boolean faces = settings.showCardFaces;
        settings.cardFrontDesign = frontDesign;
        settings.showCardFaces = showFaces;
        // finally restores the player's real choice even if the lookup throws.
        try {
            return PlayingCard.cardImage(rank, suit);
        } finally {
            settings.cardFrontDesign = design;
            settings.showCardFaces = faces;
        }
    }

    public void draw(Canvas canvas) {
        GameSettings settings = GameDependencies.sharedSettings;
        if (settings.cardFrontDesign == frontDesign && settings.showCardFaces == showFaces) {
            Color tint = MaterialColors.SECONDARY_TEXT;
            view.background.setTints(tint, tint, tint);
        } else {
            view.background.setTints(normalTop, normalMiddle, normalBottom);
        }
        view.draw(canvas);

        // The images are looked up once, on the first draw, and reused afterwards.
        if (frontFace == null) {
            frontFace = image(13, 4);
            backFace = image(12, 3);
        }
        // keep the 183:256 card aspect ratio inside the button
        float h = (height - 20f) * 4f / 5f;
        // A height of 200 gives h = 180 * 0.8 = 144 and w = 144 / 256 * 183, about 102.9. A narrow
        // button instead fixes w and derives h from it.
        float w = h / 256f * 183f;
        if (w > width) {
            w = width;
            h = w / 183f * 256f;
        }
        float yOffset = 10f;
        if (view.held) {
            float scale = view.getPressScale();
            w *= scale;
            h *= scale;
            // The pair spans 1.25 h because the front card sits a quarter of h higher. Half the
            // lost height is added so the shrunk pair stays near the middle.
            yOffset += (1f - scale) * (h * 1.25f) / 2f;
        }
        float x = view.position.x + width / 2f - w / 2f;
        float y = view.position.y + yOffset;
        canvas.setColor(MaterialColors.WHITE);
        canvas.drawRegion(frontFace, x, y + h / 4f, w, h);
        // Drawn second, the back card lies over the lower three quarters of the front card.
        canvas.drawRegion(backFace, x, y, w, h);
    }

    public void update(float delta) {
        view.update(delta);
    }

    public boolean handleTouch(Pointer pointer) {
        boolean used = view.handleEvent(pointer);
        // Copied after every event, so clicked is false again on the next touch.
        clicked = view.clicked;
        return used;
    }

    public void setPosition(float x, float y) {
        view.setPosition(x, y);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        view.setSize(width, height);
    }
}
