/*
 * A draggable card actor with a rank, a suit and a face-up flag, whose sprite names come from the
 * current card design settings. Touches grab, drag and release the card, and a release sends it
 * back toward home. advance runs the flip and move timers. drawCard squeezes the sprite
 * horizontally during a flip and swaps sides halfway through.
 */
package app.cards;

import assets.Localization;
import app.codec.TextBuilder;
import geometry.Point;
import graphics.Canvas;
import graphics.Sprite;
import app.scene.DraggableActor;
import input.Pointer;
import app.settings2.GameDependencies;
import input.TouchPhase;

public final class PlayingCard extends DraggableActor {

    public static final TextBuilder sharedBuilder = new TextBuilder();

    /**
     * Builds the sprite name from a design prefix, the rank, a suit letter and "_pic" for ranks
     * above 10 when faces are shown. For example, design 4, rank 12, suit 3 with faces on gives
     * "card_classic_12h_pic". The static builder is reused, so its text is copied out with
     * toString before returning.
     */
    public static Sprite.SpriteSource cardImage(int rank, int suit) {
        TextBuilder builder = sharedBuilder;
        builder.length = 0;
        builder.append("card_");
        int variant = GameDependencies.sharedSettings.cardFrontDesign;
        if (variant == 2) {
            // suit values start at 1
            if (suit == 0) {
                throw null;
            }
            // Under design 2, suits 2 and 3 take the alternative dark prefix. Designs other than
            // 2, 3 and 4 add no prefix.
            if (suit == 2 || suit == 3) {
                builder.append("dark_alternative_");
            } else {
                builder.append("dark_");
            }
        } else if (variant == 3) {
            builder.append("dark_");
        } else if (variant == 4) {
            builder.append("classic_");
        }
        builder.append(rank);
        if (suit == 0) {
            throw null;
        }
        switch (suit) {
            case 1:
                builder.append("c");
                break;
            case 2:
                builder.append("d");
                break;
            case 3:
                builder.append("h");
                break;
            case 4:
                builder.append("s");
                break;
        }
        if (rank > 10 && GameDependencies.sharedSettings.showCardFaces) {
            builder.append("_pic");
        }
        return Localization.sprite(builder.toString());
    }

    public final Point fallVelocity = new Point();
    public final int rank;
    public final int suit;
    public final String key;
    public boolean faceUp;
    public boolean locked = false;
    public Sprite.SpriteSource faceUpImage;
    public Sprite.SpriteSource faceDownImage;
    public float flipTimer = 0f;
    public float pauseTimer = 0f;

    public PlayingCard(int suit, int rank, String key) {
        super(cardImage(rank, suit));
        this.key = key;
        // faceDownImage follows the separate cardDesign setting. Cards start face up.
        faceUpImage = cardImage(rank, suit);
        faceDownImage = Localization.cardSprite(
                GameDependencies.sharedSettings.cardDesign);
        this.rank = rank;
        this.suit = suit;
        this.faceUp = true;
    }

    /**
     * The cases are checked in order: locked gives 1, dragging 3, moving horizontally 2, moving
     * otherwise 1, and idle 0.
     */
    public final int imageState() {
        if (locked) return 1;
        if (dragging) return 3;
        return moving ? (velocity.x != 0 ? 2 : 1) : 0;
    }

    public final void handleTouch(Pointer pointer) {
        // Cards that are mid-flip or lying face down ignore touches.
        if (flipTimer > 0 || !faceUp) return;
        switch (TouchPhase.ordinal(pointer.action)) {
            default:
                break;
            case 1:
                if (pointer.handled || moving) {
                    break;
                }
                // The pointer is marked handled even for a card that cannot be dragged, so cards
                // checked after this one skip the press.
                if (contains(pointer.position.x, pointer.position.y)) {
                    if (draggable) {
                        moving = false;
                        dragging = true;
                        // The drag is measured from the rest position at grab time, so the card
                        // keeps its offset from the finger.
                        grabX = restX;
                        grabY = restY;
                        pointerId = pointer.id;
                    }
                    pointer.handled = true;
                    pressed = true;
                }
                break;
            case 2:
                if (dragging && pointer.id == pointerId) {
                    dragging = false;
                    moveTo(home.x, home.y);
                }
                pressed = false;
                break;
            case 3:
                if (dragging && pointer.id == pointerId) {
                    setPosition(pointer.position.x - pointer.down.x + grabX, pointer.position.y - pointer.down.y + grabY);
                }
                break;
        }
    }

    public final void advance(float delta) {
        // A flip first waits out the 0.15 s pause; then flipTimer drops by 900 per second, so a
        // value of 180 lasts 0.2 s.
        if (flipTimer > 0 && pauseTimer > 0) {
            pauseTimer -= delta;
        } else if (flipTimer > 0) {
            flipTimer -= 900.0f * delta;
        }
        if (moving) {
            moveTime -= delta;
            // When moveTime runs out, the card is snapped to home, so every move ends exactly
            // there.
            if (moveTime <= 0) {
                snapTo(home.x, home.y);
            } else {
                setPosition(restX + velocity.x * delta, restY + velocity.y * delta);
            }
        }
    }

    public final void drawCard(Canvas canvas) {
        if (flipTimer > 0) {
            resetScale();
            Sprite.SpriteSource target;
            // first half of the flip shows the old side, second half the new one
            if (flipTimer > 90.0f) {
                scaleX = (flipTimer / 90.0f - 1.0f) * 1.0f;
                scaleY = 1.0f;
                flipping = true;
                if (faceUp) {
                    target = faceDownImage;
                } else {
                    target = faceUpImage;
                }
            } else {
                scaleX = ((90.0f - flipTimer) / 90.0f) * 1.0f;
                scaleY = 1.0f;
                flipping = true;
                if (faceUp) {
                    target = faceUpImage;
                } else {
                    target = faceDownImage;
                }
            }
            setSprite(target);
        }
        canvas.drawSprite(sprite, depth(), 20);
    }

    public final void flip() {
        pauseTimer = 0.15f;
        flipTimer = 180f;
        // The flag changes at once; only the image lags behind, through drawCard.
        faceUp = !faceUp;
    }

    public final void turnFaceDown() {
        // This change is immediate and has no animation; it does nothing when the card is already
        // face down.
        if (faceUp) {
            setSprite(faceDownImage);
            faceUp = false;
        }
    }
}
