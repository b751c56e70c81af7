/*
 * Offers eight DesignCard choices, each pairing a front-design number with a true/false face flag.
 * They are laid out in one column on phones and in two columns otherwise. On each frame
 * drawContent first calls sizeCards and then arrangeColumns. That order matters, because
 * arrangeColumns reads the size of the first card. A clicked card writes its frontDesign and
 * showFaces into the shared settings, saves them, rebuilds each game card's face-up image and
 * starts closing.
 */
package app.screens;

import app.cards.DesignCard;
import app.cards.PlayingCard;
import app.codec.Deck;
import app.settings2.GameDependencies;
import graphics.Canvas;
import input.Pointer;
import platform.Device;
import solitaire.screen.SolitaireGameScreen;
import ui.menu.TitledCard;

public final class CardDesignListScreen extends TitledCard {
    /**
     * Created in initAssets; arrangeColumns places entries by fixed index, so the list must hold
     * exactly these eight in this order.
     */
    public Deck<DesignCard> cards;

    public CardDesignListScreen(SolitaireGameScreen game) {
        super(game, "Select Card Design", "settings");
    }

    @Override
    public final void initAssets() {
        if (initialized) return;
        super.initAssets();

        cards = new Deck<>();
        // Designs 1, 4, 2, 3 appear first with true and then again with false. In two columns this
        // puts the true variants on the left and the false ones on the right.
        cards.add(new DesignCard(1, true));
        cards.add(new DesignCard(4, true));
        cards.add(new DesignCard(2, true));
        cards.add(new DesignCard(3, true));
        cards.add(new DesignCard(1, false));
        cards.add(new DesignCard(4, false));
        cards.add(new DesignCard(2, false));
        cards.add(new DesignCard(3, false));
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (Device.isPhone()) {
            sizeCards(1);
            arrangeColumns(1);
            for (DesignCard card : cards) {
                card.draw(canvas);
            }
        } else {
            sizeCards(2);
            arrangeColumns(2);
            for (DesignCard card : cards) {
                card.draw(canvas);
            }
        }
    }

    /**
     * Spreads the free height evenly as gaps, measured from the panel top down to y = 0. Example:
     * panel top 1000, card height 100, two columns: rows = 4 and gap = (1000 − 400) / 5 = 120,
     * giving rows at 780, 560, 340 and 120, with 120 left below the last row. Only numCols 1 and 2
     * are handled; any other value places nothing.
     */
    public final void arrangeColumns(int numCols) {
        float cardWidth = cards.get(0).width;
        float elementHeight = cards.get(0).height;
        // Integer division; it gives 8 rows for one column and 4 rows for two.
        int rows = cards.size / numCols;
        float gap = (getPanelTop() - 0.0F - cards.size * elementHeight / numCols) / (rows + 1);
        float col1X = 20.0F;
        float col2X = cardWidth + 20.0F + 20.0F;
        float row1Y = getPanelTop() - elementHeight - gap;
        float row2Y = row1Y - elementHeight - gap;
        float row3Y = row2Y - elementHeight - gap;
        float row4Y = row3Y - elementHeight - gap;
        float row5Y = row4Y - elementHeight - gap;
        float row6Y = row5Y - elementHeight - gap;
        float row7Y = row6Y - elementHeight - gap;
        float row8Y = row7Y - elementHeight - gap;

        // One column uses all eight row positions.
        if (numCols == 1) {
            cards.get(0).setPosition(col1X, row1Y);
            cards.get(1).setPosition(col1X, row2Y);
            cards.get(2).setPosition(col1X, row3Y);
            cards.get(3).setPosition(col1X, row4Y);
            cards.get(4).setPosition(col1X, row5Y);
            cards.get(5).setPosition(col1X, row6Y);
            cards.get(6).setPosition(col1X, row7Y);
            cards.get(7).setPosition(col1X, row8Y);
            return;
        }

        // Two columns use only the first four row positions: entries 0–3 go on the left and
        // entries 4–7 on the right.
        if (numCols == 2) {
            cards.get(0).setPosition(col1X, row1Y);
            cards.get(1).setPosition(col1X, row2Y);
            cards.get(2).setPosition(col1X, row3Y);
            cards.get(3).setPosition(col1X, row4Y);
            cards.get(4).setPosition(col2X, row1Y);
            cards.get(5).setPosition(col2X, row2Y);
            cards.get(6).setPosition(col2X, row3Y);
            cards.get(7).setPosition(col2X, row4Y);
        }
    }

    /**
     * Width splits the screen into count columns with 20 margins. Height splits the content height
     * into 8 / count rows with 20 margins. Example: screen 800, content 900, count 2 gives 370
     * wide and (900 − 100) / 4 = 200 tall.
     */
    public final void sizeCards(int count) {
        float colW = (screenWidth - (count + 1) * 20.0F) / (float) count;
        int rows = 8 / count;
        float elementH = (getContentY() - (rows + 1) * 20.0F) / (float) rows;

        for (DesignCard card : cards) {
            card.setSize(colW, elementH);
        }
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
        for (DesignCard card : cards) card.update(elapsed);
    }

    @Override
    public final boolean handleTouch(Pointer event) {
        if (state == 4 || state == 3) return false;

        if (event.action == 2 || event.action == 3) {
            // The loop does not stop early, so every card sees the event; a click is detected by
            // reading each card's clicked field after the call.
            for (int i = 0; i < cards.size; i++) {
                DesignCard card = cards.get(i);
                card.handleTouch(event);
                if (card.clicked) {
                    GameDependencies.sharedSettings.cardFrontDesign = card.frontDesign;
                    GameDependencies.sharedSettings.showCardFaces = card.showFaces;
                    GameDependencies.sharedSettings.save();
                    for (PlayingCard playingCard : game.deck.cards) {
                        // Face-up images are rebuilt from rank and suit after the settings change,
                        // but only cards now lying face up swap their sprite.
                        playingCard.faceUpImage = PlayingCard.cardImage(playingCard.rank, playingCard.suit);
                        if (playingCard.faceUp) {
                            playingCard.setSprite(playingCard.faceUpImage);
                        }
                    }
                    beginClose();
                }
            }
        }

        // The parent still receives the event, even after a click has started the close.
        return super.handleTouch(event);
    }
}
