/*
 * Draws a circular progress gauge with a percentage label. update turns the tween value times
 * ratio into percent. draw paints a disk, an arc for percent, and two inner disks that leave the
 * arc visible as a band.
 */
package app.cards;

import anim.Tween;
import graphics.Canvas;
import ui.AnimatedCounter;
import app.render.GraphicsContext;
import app.shapes.Batch;
import app.ui.Component;
import app.ui.Drawable;
import app.ui.theme.MaterialColors;

public final class ProgressRing implements Drawable, Component {

    public float size;
    public float centerX = 0f;
    public float centerY = 0f;
    public float ratio = 0f;
    public int percent = 0;
    public final Tween progress = new Tween(0.5f);
    public final Batch batch = GraphicsContext.batch();
    public final ProgressLabel label = new ProgressLabel(percent, "", "%");

    /**
     * The label's counter runs on the same tween as the ring and starts paused.
     */
    public ProgressRing() {
        AnimatedCounter counter = label.counter;
        counter.animator = progress;
        counter.paused = true;
    }

    @Override
    public final void draw(Canvas canvas) {
        // centerX and centerY are the top-left corner; the middle lies at that corner plus size.
        // With size 100 the border is 5, so the arc radius is 95, the cover disk 80 and the face
        // 75; the arc therefore shows as a band from 80 to 95.
        float ringSize = size;
        float border = 0.05f * ringSize;

        canvas.save();
        canvas.restore();
        batch.begin(3);

        batch.setColor(MaterialColors.DEEP_ORANGE_900);
        batch.fillCircle(centerX + ringSize, centerY + ringSize, ringSize);

        if (percent > 0) {
            batch.setColor(MaterialColors.FOREGROUND_ALT);
            float sweep = (percent / 100f) * 362f;
            batch.fillArc(centerX + ringSize, centerY + ringSize, ringSize - border, -90f, -sweep, 50);
        }

        batch.shapes.setColor(MaterialColors.DEEP_ORANGE_900);
        batch.fillCircle(centerX + ringSize, centerY + ringSize, ringSize - border * 4f);

        batch.setColor(MaterialColors.BLUE_GREY_50_ALT);
        batch.fillCircle(centerX + ringSize, centerY + ringSize, ringSize - border * 5f);

        batch.end();
        canvas.save();
        canvas.restore();
        label.draw(canvas);
    }

    @Override
    public final void update(float delta) {
        progress.update(delta);
        // ratio holds the end percentage set by setCounts, so percent scales with the tween's
        // value up to it.
        percent = Math.round(progress.value() * ratio);
        label.update(delta);
    }
}
