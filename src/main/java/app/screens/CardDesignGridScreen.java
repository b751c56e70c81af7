/*
 * Shows 32 card designs as a grid of buttons and stores the one picked as the shared setting
 * cardDesign. initAssets builds the buttons once. computeColumns finds the smallest column count
 * whose rows fit the content height. drawContent uses that count to position, size and tint every
 * button on each frame. A click stores the 1-based design number, gives each of the game's cards
 * its new face-down image, updates the stock texture, saves the settings and starts closing.
 */
package app.screens;

import app.cards.PlayingCard;
import app.codec.Deck;
import app.settings2.GameDependencies;
import app.ui.theme.MaterialColors;
import app.ui.widgets.TexturedButton;
import assets.Localization;
import graphics.Color;
import graphics.Canvas;
import input.Pointer;
import solitaire.screen.SolitaireGameScreen;
import ui.menu.TitledCard;

public final class CardDesignGridScreen extends TitledCard {
    /**
     * Holds the 32 buttons; the button at index i stands for design i + 1.
     */
    public final Deck<TexturedButton> cards = new Deck<>();
    public int columns;
    /**
     * Set by onScreenChanged; while it is set, drawContent recomputes columns before laying out.
     */
    public boolean layoutDirty;

    public CardDesignGridScreen(SolitaireGameScreen game) {
        super(game, "Select Card Design", "settings");
    }

    @Override
    public final void initAssets() {
        if (initialized) return;
        super.initAssets();

        // Design numbers start at 1, so button i loads the image for design i + 1.
        for (int i = 0; i < 32; i++) {
            TexturedButton btn = new TexturedButton(
                    Localization.cardFace(i + 1),
                    Localization.cardBack(),
                    null);
            btn.fitToBounds = true;
            cards.add(btn);
        }

        columns = computeColumns();
    }

    @Override
    public final void onScreenChanged() {
        layout();
        layoutDirty = true;
    }

    /**
     * Tries 1, 2, 3… columns and returns the first whose grid fits. Example with screenWidth 1000
     * and content height 1200: 6 columns give cells 143.3 by 200.5 in 6 rows, 1343 tall in all,
     * which is too tall; 7 columns give 120 by 167.9 in 5 rows, 959 tall, so the result is 7.
     */
    public final int computeColumns() {
        float contentH = getContentY();
        int cols = 1;
        while (true) {
            float cellW = (screenWidth - (cols + 1) * 20.0F) / (float) cols;
            // buttons keep the card's width-to-height ratio
            float cellH = cellW / 0.71484375F;
            // Rows are rounded up, so a partly filled last row still takes a full row of height.
            int rows = (int) Math.ceil(32.0F / cols);
            float totalH = (rows + 1) * 20.0F + rows * cellH;
            if (totalH <= contentH) break;
            cols++;
        }
        return cols;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (layoutDirty) {
            columns = computeColumns();
        }
        float cardW = screenWidth;
        float cardSpacingW = cardW - (columns + 1) * 20.0F;
        float cellW = cardSpacingW / (float) columns;
        float cellH = cellW / 0.71484375F;

        for (int i = 0; i < 32; i++) {
            int col = i % columns;
            int row = i / columns;

            TexturedButton btn = cards.get(i);
            // Row 0 starts 20 below the panel top, and each later row sits cellH + 20 lower;
            // subtracting cellH puts y a full cell below the row's top edge.
            btn.setPosition((cellW + 20.0F) * col + 20.0F, getPanelTop() - 20.0F - cellH - (cellH + 20.0F) * row);
            btn.setSize(cellW, cellH);

            // The selected design gets one tint in all three slots, and every other design gets
            // three blue-grey shades.
            if (GameDependencies.sharedSettings.cardDesign == i + 1) {
                Color tint = MaterialColors.SECONDARY_TEXT;
                btn.background.setTints(tint, tint, tint);
            } else {
                btn.background.setTints(MaterialColors.BLUE_GREY_100, MaterialColors.BLUE_GREY_200, MaterialColors.BLUE_GREY_300);
            }
        }

        for (TexturedButton btn : cards) btn.draw(canvas);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (state == 4) return;
        super.draw(canvas);
    }

    @Override
    public final void update(float elapsed) {
        if (state == 4) return;
        super.update(elapsed);
        for (TexturedButton btn : cards) btn.update(elapsed);
    }

    @Override
    public final boolean handleTouch(Pointer event) {
        // In states 3 and 4 touches are refused outright and never reach the parent.
        if (state == 4 || state == 3) return false;

        // Only actions 2 and 3 go to the buttons; other actions go straight to the parent.
        if (event.action == 2 || event.action == 3) {
            for (int i = 0; i < 32; i++) {
                TexturedButton btn = cards.get(i);
                // The first button that takes the event ends the search and returns true, even
                // when it was not a click.
                if (btn.handleEvent(event)) {
                    if (btn.clicked) {
                        GameDependencies.sharedSettings.cardDesign = i + 1;
                        // Every card's face-down image changes, but only cards lying face down
                        // swap their sprite now.
                        for (PlayingCard card : game.deck.cards) {
                            card.faceDownImage = Localization.cardFace(GameDependencies.sharedSettings.cardDesign);
                            if (!card.faceUp) {
                                card.setSprite(card.faceDownImage);
                            }
                        }
                        // The stock copies the first card's new image; this needs the deck to be
                        // non-empty.
                        game.stock.stockTexture = game.deck.cards.first().faceDownImage;
                        GameDependencies.sharedSettings.save();
                        beginClose();
                    }
                    return true;
                }
            }
        }

        return super.handleTouch(event);
    }
}
