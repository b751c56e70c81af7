package app.pile;

import app.cards.PlayingCard;
import app.codec.Deck;
import graphics.Canvas;
import graphics.Sprite;
import solitaire.screen.SolitaireGameScreen;
import tools.ArrayUtil;
import app.ui.theme.MaterialColors;
import ui.ButtonState;

import java.util.Iterator;

// base class for all card piles (stock, waste, tableau columns, foundations);
// stores the pile's cards and declares the acceptance and move/drop scoring rules
public abstract class Pile extends ButtonState {

    public final SolitaireGameScreen game;

    public final Deck<PlayingCard> cards = new Deck<>();

    public float stackOffsetX;
    public float stackOffsetY;

    public boolean locked;

    /**
     * Whether a card may be dropped on this pile under its building rule.
     */
    public abstract boolean canAccept(PlayingCard card);

    /**
     * Score change for moving a card from source onto this pile.
     */
    public abstract int moveScore(Pile source);

    /**
     * Score change for dropping a card from source onto this pile.
     */
    public abstract int dropScore(Pile source);

    public Pile(SolitaireGameScreen game, Sprite.SpriteSource texture) {
        super(texture);
        this.game = game;
    }

    public void update(float delta) {
        for (Iterator<PlayingCard> it = cards.iterator(); it.hasNext(); ) {
            PlayingCard card = it.next();
            // Every card is placed at the same spot; subclasses override this to fan or stack.
            card.moveTo(x + stackOffsetX, y + stackOffsetY);
        }
    }

    // draw the cards in this pile whose image state matches 'hover';
    // when hover == -1, draw the pile base instead
    public void drawHover(Canvas canvas, int hover) {
        if (hover == -1) {
            // Pile base is shaded while locked or held, otherwise half-transparent white.
            tint = (locked || pressed ? MaterialColors.OVERLAY_SHADE_COPY : MaterialColors.WHITE_ALPHA_50_COPY);
            drawBase(canvas, false);
        } else {
            for (Iterator<PlayingCard> it = cards.iterator(); it.hasNext(); ) {
                PlayingCard card = it.next();

                if (card.imageState() == hover) {
                    // The shadow pass shifts the card up 7 then back down 7, so its position is
                    // left unchanged; the visible card is then drawn at 1.02 scale.
                    if (card.draggable) {  // if the card can be dragged,
                        card.translate(0, -7);  // lift it a bit
                        card.liftScale = 1.06f;  // make it look slightly bigger
                        card.scale = 1.0f;
                        card.lifted = true;
                        card.tint(0, 0, 0, 0.2f);  // make it look a bit transparent
                        card.drawCard(canvas);  // draw it as a shadow
                        // then reset all the parameters, if necessary, to display it
                        card.translate(0, 7);  // move it back down
                        card.setScale(1.02f);
                    } else {  // if it cannot be dragged, just don't draw the shadow
                        card.setScale(1.0f);
                    }
                    card.tint(1.0f, 1.0f, 1.0f, 1.0f);  // reset
                    card.drawCard(canvas);  // draw it
                }
            }
        }
    }

    /**
     * Cards are saved bottom to top by key, the order restoreCards rebuilds them in.
     */
    public final String serializeCards() {
        String[] keys = new String[cards.size];
        for (int i = 0; i < keys.length; i++) keys[i] = cards.get(i).key;
        return ArrayUtil.join(keys);
    }

    public final void restoreCards(String cardsData) {
        cards.clear();
        // An empty string means an empty pile; splitting it would produce one empty key.
        if (cardsData.equals("")) return;  // no cards to restore

        String[] cardKeys = cardsData.split(",");
        for (String key : cardKeys) {
            // Keys are matched against the game's full deck; a key with no match is skipped
            // silently, and the first match wins if keys repeat.
            for (int j = 0; j < game.deck.cards.size; j++) {
                PlayingCard card = game.deck.cards.get(j);
                if (card.key.equals(key)) {
                    cards.add(card);  // match found, add card and move to the next key
                    break;
                }
            }
        }
    }
}
