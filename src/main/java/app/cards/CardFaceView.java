/*
 * Shows a textured button with two card images drawn over it, sized to fit the button. The images
 * follow the current card front settings and are cached in fields until showCardFaces or
 * cardFrontDesign changes. Update and input go straight to the button.
 */
package app.cards;

import assets.Localization;
import app.ui.widgets.TexturedButton;
import geometry.Point;
import graphics.Canvas;
import graphics.Sprite;
import input.Pointer;
import app.screens.ScreenActions;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import app.ui.Component;
import app.ui.Drawable;
import app.ui.Layoutable;

public final class CardFaceView implements Drawable, Component, Layoutable {

    public final TexturedButton view;
    public Sprite.SpriteSource frontFace;
    public Sprite.SpriteSource backFace;
    public boolean shownFaces;
    public int shownFrontDesign;

    public CardFaceView(ScreenActions.CardBackAction listener) {
        view = new TexturedButton(null,
                Localization.defaultTexture(),
                200.0f, 200.0f, listener);
    }

    @Override
    public final void draw(Canvas canvas) {
        view.draw(canvas);

        GameSettings settings = GameDependencies.sharedSettings;
        // Images are loaded on the first draw, then reloaded only when a setting they depend on
        // has changed since the last draw.
        if (frontFace == null || shownFaces != settings.showCardFaces || shownFrontDesign != settings.cardFrontDesign) {
            // These are rank 13 of suit 4 and rank 12 of suit 3. They are built through
            // PlayingCard.cardImage, so their names follow the current design settings.
            frontFace = PlayingCard.cardImage(13, 4);
            backFace = PlayingCard.cardImage(12, 3);
            settings = GameDependencies.sharedSettings;
            shownFaces = settings.showCardFaces;
            shownFrontDesign = settings.cardFrontDesign;
        }

        // keep the 183:256 card aspect ratio inside the button
        float h = (view.height - 20f) * 4f / 5f;
        float w = h / 256f * 183f;
        if (w > view.width) {
            w = view.width;
            h = w / 183f * 256f;
        }

        float yOffset = 10f;
        if (view.held) {
            float scale = view.getPressScale();
            w *= scale;
            h *= scale;
            // Both sizes are already scaled at this point. The two cards together span 1.25 card
            // heights, so half of the lost span is added to keep the pair centred vertically while
            // the button is held.
            yOffset += (1f - scale) * (h * 1.25f) / 2f;
        }

        Point position = view.position;
        float x = position.x + view.width / 2f - w / 2f;
        float y = position.y + yOffset;
        // The first image sits a quarter card height away from the second. The second is drawn
        // afterwards, so it lies on top.
        canvas.drawRegion(frontFace, x, y + h / 4f, w, h);
        canvas.drawRegion(backFace, x, y, w, h);
    }

    @Override
    public final void update(float delta) {
        view.update(delta);
    }

    @Override
    public final boolean handleInput(Pointer pointer) {
        return view.handleEvent(pointer);
    }
}
