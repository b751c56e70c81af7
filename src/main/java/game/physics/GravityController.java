package game.physics;

import app.cards.PlayingCard;
import solitaire.screen.SolitaireGameScreen;

public final class GravityController extends ControllerBase {
    // Side walls and floor of the win cascade, the time to the next release and the number of
    // cards released, the start delay, whether the launch speeds are set, and the bounce speed.
    public float left;
    public float floor;
    public float right;
    public float releaseTimer;
    public int released;
    public float delay;
    public boolean launched;
    public float bounceSpeed;
    public GravityController(SolitaireGameScreen screen) {
        super(screen);
    }
    // advances a falling card by dt seconds under a downward acceleration of 4000
    public static void applyGravity(PlayingCard card, float dt) {
        card.setX(card.fallVelocity.x * dt + card.x);
        float dy = 0.5f * dt * dt * -4000.0f + (card.fallVelocity.y * dt + card.y) - card.y;
        card.y += dy;
        // While the card is clean, the cached vertex y values are shifted directly so they stay in
        // step with y without a rebuild.
        if (!card.dirty) {
            card.vertices[1] += dy;
            card.vertices[6] += dy;
            card.vertices[11] += dy;
            card.vertices[16] += dy;
        }
        card.fallVelocity.y += -4000.0f * dt;
    }
}
