/*
 * One possible move of count cards from one pile to another, with elapsed time starting at zero.
 */
package game.physics;

import app.pile.Pile;

public final class Link {
    public final Pile from;
    public float elapsed;
    public final int count;
    public final Pile to;

    public Link(Pile from, Pile to, int count) {
        this.from = from;
        this.to = to;
        this.count = count;
        this.elapsed = 0.0f;
    }
}
