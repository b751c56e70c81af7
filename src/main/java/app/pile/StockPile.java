package app.pile;

import modes.DealType;

import assets.Localization;
import app.cards.PlayingCard;
import graphics.Canvas;
import graphics.Sprite;
import solitaire.screen.SolitaireGameScreen;
import app.ui.theme.MaterialColors;

import java.util.Iterator;

// stock pile: holds the undealt cards, face down
public final class StockPile extends Pile {

    // compared against the game's deal count in canDeal()
    public int restockCount = 0;

    public boolean flipX = false;

    public Sprite.SpriteSource stockTexture;
    public final Sprite.SpriteSource crossedStockTexture;

    public StockPile(SolitaireGameScreen game) {
        super(game, Localization.sprite("stock_placeholder"));
        stockTexture = Localization.sprite("stock_placeholder");
        crossedStockTexture = Localization.sprite("stock_placeholder_cross");
    }

    @Override
    public void update(float delta) {
        for (int i = 0; i < cards.size; i++) {
            PlayingCard card = cards.get(i);
            card.turnFaceDown();
        }
        int index = 0;
        for (Iterator<PlayingCard> it = cards.iterator(); it.hasNext(); index++) {
            PlayingCard card = it.next();
            // One-unit offset per card gives the stock a visible thickness.
            card.moveTo(x + stackOffsetX, y + stackOffsetY + index);
        }
    }

    @Override
    public void drawHover(Canvas canvas, int hover) {
        if (hover == -1) {  // draw the pile base
            if (canDeal()) {  // stock is not crossed if there's at least one more deal allowed
                texture = stockTexture;
                tint = MaterialColors.WHITE;
            } else {
                texture = crossedStockTexture;
                tint = MaterialColors.RED_800;
            }
            // The crossed or plain tint set above is always replaced on the next line; only the
            // texture choice survives.
            tint = (locked || pressed ? MaterialColors.OVERLAY_SHADE_COPY : MaterialColors.WHITE_ALPHA_50_COPY);
            drawBase(canvas, flipX);
        } else {  // draw the cards of the pile from the bottom up
            for (Iterator<PlayingCard> it = cards.iterator(); it.hasNext(); ) {
                PlayingCard card = it.next();
                // Positive hover states draw at 1.02 scale, others at 1.0.
                if (hover > 0) {  // positive states are drawn slightly enlarged
                    // if the card matches, draw it
                    if (card.imageState() == hover) {
                        card.setScale(1.02f);  // make it look slightly bigger
                        card.tint(1.0f, 1.0f, 1.0f, 1.0f);  // reset
                        card.drawCard(canvas);  // draw it
                    }
                } else {  // other states are drawn at normal size
                    // if the card matches, draw it
                    if (card.imageState() == hover) {
                        card.setScale(1.0f);
                        card.tint(1.0f, 1.0f, 1.0f, 1.0f);  // reset
                        card.drawCard(canvas);  // draw it
                    }
                }
            }
        }
    }

    // returns true if the stock still has cards, the game mode isn't 4, or more deals are allowed
    public boolean canDeal() {
        boolean empty = cards.size == 0;
        boolean infinite = game.gameMode != DealType.VEGAS;
        // Dealing is allowed if cards remain, in any mode other than 4, or while restockCount is
        // below dealCount - 1; e.g. dealCount 3 allows draw counts 0 and 1.
        return (!empty || infinite || restockCount < game.dealCount - 1);
    }

    // similar to update() but instantly move the cards
    public void positionCards() {
        // Same placement as update() but snaps, for setting up without animation.
        int index = 0;
        for (Iterator<PlayingCard> it = cards.iterator(); it.hasNext(); index++) {
            PlayingCard card = it.next();
            card.snapTo(x + stackOffsetX, y + stackOffsetY + index);
        }
    }

    @Override
    public boolean canAccept(PlayingCard card) {
        return true;
    }

    @Override
    public int moveScore(Pile pile) {
        return 0;
    }

    @Override
    public int dropScore(Pile pile) {
        return 0;
    }
}
