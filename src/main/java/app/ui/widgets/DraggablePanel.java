package app.ui.widgets;

import app.ui.theme.MaterialColors;
import anim.Tween;
import graphics.Canvas;
import graphics.Sprite.SpriteSource;
import geometry.Point;
import ui.ButtonState;

/**
 * A panel that follows drags by easing from its old position to the target over 0.25 seconds.
 */
public final class DraggablePanel  extends ButtonState {
    public final Point dragPosition = new Point();
    public final Point dragOffset = new Point();
    public final Tween smoother;

    public DraggablePanel(SpriteSource noinePatch) {
        super(noinePatch);
        this.smoother = new Tween(0.25F);
        this.width = 150.0F;
        this.height = 150.0F;
        this.bounds.x = this.x;
        this.bounds.y = this.y;
        this.bounds.width = 150.0F;
        this.bounds.height = 150.0F;
    }

    @Override
    public final void setPosition(float x, float y) {
        // Finishing the tween and moving the drag target here stops update from easing or
        // snapping back toward an older drag target after a direct move.
        this.smoother.elapsed = this.smoother.duration;
        this.dragPosition.x = x;
        this.dragPosition.y = y;
        super.setPosition(x, y);
    }

    public final void dragTo(float x, float y) {
        this.smoother.elapsed = this.smoother.duration;
        // The offset is the distance still to travel; update removes it as the tween progresses.
        this.dragOffset.x = x - this.x;
        this.dragOffset.y = y - this.y;
        this.dragPosition.x = x;
        this.dragPosition.y = y;
        this.smoother.elapsed = 0.0F;
    }

    public final void draw(Canvas canvas) {
        this.tint = this.pressed ? MaterialColors.OVERLAY_SHADE : MaterialColors.WHITE_ALPHA_50;
        this.drawBody(canvas, false);
    }

    /**
     * At progress 0 the panel sits at the old position and at progress 1 exactly on the drag
     * target.
     */
    public final void update(float delta) {
        Tween tween = this.smoother;
        if (tween.isFinished()) {
            // Once finished the panel stays pinned to dragPosition, the last drag target or
            // direct move.
            super.setPosition(this.dragPosition.x, this.dragPosition.y);
        } else {
            tween.advance(delta);
            super.setPosition(
                    this.dragPosition.x - (1.0F - tween.getProgress()) * this.dragOffset.x,
                    this.dragPosition.y - (1.0F - tween.getProgress()) * this.dragOffset.y
            );
        }
    }
}
