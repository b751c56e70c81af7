/*
 * Builds and shows move hints for the solitaire screen. buildCandidates gathers legal moves as
 * Links: tableau to foundation, tableau to tableau, waste to foundation and waste to tableau. It
 * then removes blocked moves and waste-to-tableau moves whose card could go to a foundation. Each
 * call to tryStep takes the next candidate, works out the destination point, sets a velocity that
 * covers the distance in 0.25 seconds, and sets active. reset ends the hint and clears the stock
 * press and banner hints. The comparator ranks links with the same weights that isBlocked feeds.
 */
package game.physics;

import app.codec.Deck;
import app.pile.FoundationPile;
import app.pile.Pile;
import app.pile.TableauPile;
import app.pile.WastePile;
import app.cards.PlayingCard;
import rules.Suits;
import solitaire.screen.SolitaireGameScreen;

import java.util.Comparator;

public final class PathSolver extends ControllerBase {
    /**
     * Filled by buildCandidates and read by tryStep at index tries.
     */
    public final Deck<Link> candidates = new Deck<>();
    public final Comparator comparator;
    public float velocityY;
    public float velocityX;
    public boolean stockHint;
    /**
     * tryStep increments this before reading a candidate, so the first link it shows is index 1.
     */
    public int tries = 0;
    public PathSolver(SolitaireGameScreen screen) {
        super(screen);
        // orders moves that uncover a face-down card or reach a foundation first
        comparator = new Comparator() {
            @Override
            public final int compare(Object o1, Object o2) {
                // Each link gets +3 if the card under the moved run is face-down, +2 if it goes to
                // a foundation, and -1 if blocked, and the higher weight comes first. For example,
                // a tableau move that uncovers a face-down card scores 3, which beats a foundation
                // move off a face-up card, which scores 2.
                Link link1 = (Link) o1;
                Link link2 = (Link) o2;
                // This is the card just below the run that would move. It is null when the run is
                // the whole pile.
                PlayingCard top1 = link1.from.cards.size > link1.count ? link1.from.cards.get(link1.from.cards.size - link1.count - 1) : null;
                int weight1 = 0;
                if (top1 != null && !top1.faceUp) {
                    weight1 = 3;
                }
                PlayingCard top2 = link2.from.cards.size > link2.count ? link2.from.cards.get(link2.from.cards.size - link2.count - 1) : null;
                int weight2 = 0;
                if (top2 != null && !top2.faceUp) {
                    weight2 = 3;
                }
                if (link1.to instanceof FoundationPile) {
                    weight1 += 2;
                }
                if (link2.to instanceof FoundationPile) {
                    weight2 += 2;
                }
                if (isBlocked(link1)) {
                    weight1 -= 1;
                }
                if (isBlocked(link2)) {
                    weight2 -= 1;
                }
                if (weight1 > weight2) {
                    return -1;
                }
                if (weight1 < weight2) {
                    return 1;
                }
                return 0;
            }
        };
    }
    public Link current;
    public boolean noMovesFound;
    public float reach;
    public float damping = 0.5f;
    public boolean found;
    public float stepY;
    public float stepX;
    public int attempt = 0;
    // The hint display: time shown and its length, and the blink of the stock or hint button.
    public float elapsed;
    public float duration;
    public boolean blinkOn;
    public float blinkTimer;
    public int blinkCount;
    /**
     * Candidates and tries are left as they are; only the display state is cleared.
     */
    public final void reset() {
        active = false;
        noMovesFound = false;
        stockHint = false;
        context.stock.pressed = false;
        context.messageBanner.dismissHints();
    }
    public final void tryStep() {
        try {
            tries += 1;
            // With five candidates, the first two calls show indexes 1 and 2 and the third call
            // resets. With two candidates, the second call resets.
            if (tries >= 3 || tries >= candidates.size) {
                reset();
                return;
            }
            current = candidates.get(tries);
            float targetX = 0.0f;
            float targetY = 0.0f;
            Pile dest = current.to;
            Pile src = current.from;
            // On a non-empty tableau the target is moved down by fanSpacing from the top card. An
            // empty pile uses its position plus its stack offset.
            if (dest.cards.size > 0) {
                targetX = dest.cards.peek().x;
                targetY = dest.cards.peek().y;
                if (dest instanceof TableauPile) {
                    targetY -= ((TableauPile) dest).fanSpacing;
                }
            } else {
                targetX = dest.x + dest.stackOffsetX;
                targetY = dest.y + dest.stackOffsetY;
            }
            // The index of the lowest card in the moving run; for example, a 6-card pile with
            // count 2 gives index 4.
            int routeIdx = src.cards.size - current.count;
            if (routeIdx < 0 || routeIdx > src.cards.size - 1) {
                reset();
            }
            PlayingCard card = (PlayingCard) src.cards.get(routeIdx);
            stepX = 0.0f;
            stepY = 0.0f;
            // Dividing by 0.25 gives a speed that covers the distance in a quarter second; a
            // 100-unit gap becomes 400 units per second.
            velocityX = (targetX - card.x) / 0.25f;
            velocityY = (targetY - card.y) / 0.25f;
            active = true;
        } catch (Exception e) {
            reset();
        }
    }
    public final void buildCandidates() {
        // Clears any hint that is showing before the list is rebuilt.
        reset();
        candidates.clear();
        // Each non-empty tableau pile gets at most one foundation link, to the first foundation
        // that accepts its top card.
        for (int i = 0; i < context.tableauPiles.size; i += 1) {
            if (((Pile) context.tableauPiles.get(i)).cards.size == 0) {
                continue;
            }
            for (int j = 0; j < context.foundationPiles.size; j += 1) {
                if (((Pile) context.foundationPiles.get(j)).canAccept(((Pile) context.tableauPiles.get(i)).cards.peek())) {
                    candidates.add(new Link((Pile) context.tableauPiles.get(i), (Pile) context.foundationPiles.get(j), 1));
                    break;
                }
            }
        }
        for (int i = 0; i < context.tableauPiles.size; i += 1) {
            if (((Pile) context.tableauPiles.get(i)).cards.size == 0) {
                continue;
            }
            for (int j = 0; j < context.tableauPiles.size; j += 1) {
                if (i == j) {
                    continue;
                }
                TableauPile from = (TableauPile) context.tableauPiles.get(i);
                TableauPile dest = (TableauPile) context.tableauPiles.get(j);
                int runLength = dest.countMovableFrom(from);
                // A whole pile resting on a rank-13 card is not offered for an empty pile, since
                // that move changes only where the pile sits.
                if (runLength > 0 && !(runLength == from.cards.size && from.cards.get(0).rank == 13 && dest.cards.size == 0)) {
                    candidates.add(new Link((Pile) context.tableauPiles.get(i), (Pile) context.tableauPiles.get(j), runLength));
                }
            }
        }
        // Adds at most one waste link to a foundation, the first one that accepts the card.
        if (context.waste.cards.size > 0) {
            for (int i = 0; i < context.foundationPiles.size; i += 1) {
                if (((Pile) context.foundationPiles.get(i)).canAccept(context.waste.cards.peek())) {
                    candidates.add(new Link(context.waste, context.foundationPiles.get(i), 1));
                    break;
                }
            }
        }
        if (context.waste.cards.size > 0) {
            // The waste card gets a link to every tableau pile that accepts it.
            for (int i = 0; i < context.tableauPiles.size; i += 1) {
                if (((Pile) context.tableauPiles.get(i)).canAccept(context.waste.cards.peek())) {
                    candidates.add(new Link(context.waste, (Pile) context.tableauPiles.get(i), 1));
                }
            }
        }
        // Runs backward so that removeIndex does not shift entries not yet checked.
        for (int i = candidates.size - 1; i > -1; i -= 1) {
            if (isBlocked(candidates.get(i))) {
                candidates.removeIndex(i);
            }
        }
        // a waste card that can go to a foundation is not moved onto the tableau
        for (int i = candidates.size - 1; i > -1; i -= 1) {
            Link link = candidates.get(i);
            if (link.from instanceof WastePile && link.to instanceof TableauPile) {
                PlayingCard card = (PlayingCard) link.from.cards.peek();
                boolean removable = false;
                for (int j = 0; j < context.foundationPiles.size; j += 1) {
                    if (((Pile) context.foundationPiles.get(j)).canAccept(card)) {
                        removable = true;
                        break;
                    }
                }
                if (removable) {
                    candidates.removeIndex(i);
                }
            }
        }
    }
    /**
     * Returns true when the card the move would uncover is face-up, no foundation takes it, and it
     * has the same rank and colour as the destination's top card. Such a move leaves the same kind
     * of card in place. It returns false when the run is the whole pile or the destination is
     * empty.
     */
    public final boolean isBlocked(Link link) {
        if (link.count >= link.from.cards.size || link.to.cards.size == 0) {
            return false;
        }
        PlayingCard card = link.from.cards.get(link.from.cards.size - link.count - 1);
        PlayingCard target = (PlayingCard) link.to.cards.peek();
        boolean foundationBound = false;
        for (int j = 0; j < context.foundationPiles.size; j += 1) {
            if (((Pile) context.foundationPiles.get(j)).canAccept(card)) {
                foundationBound = true;
                break;
            }
        }
        if (foundationBound) {
            return false;
        }
        return card.faceUp && card.rank == target.rank && (Suits.colorOf(card.suit) == Suits.colorOf(target.suit));
    }
}
