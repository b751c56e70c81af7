package game.physics;

import app.pile.Pile;

public final class Link {
    public final Pile from;
    public float weight;
    public final int offset;
    public final Pile to;

    public Link(Pile from, Pile to, int offset) {
        this.from = from;
        this.to = to;
        this.offset = offset;
        this.weight = 0.0f;
    }
}
