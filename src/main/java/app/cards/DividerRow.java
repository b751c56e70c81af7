/*
 * Draws a horizontal divider, stretched to a given width, from five cuts of one sprite. The pieces
 * are two end caps, two stretchable segments and a fixed 95-wide centre; when divider is set, a
 * 75-unit image replaces the centre piece. A stacked row instead stretches one piece across the
 * whole middle.
 */
package app.cards;

import assets.Localization;
import app.codec.Deck;
import graphics.Canvas;
import graphics.Layer;
import graphics.Sprite;
import app.ui.Component;
import app.ui.theme.MaterialColors;
import app.core.Globals;

public final class DividerRow implements Component {

    public final Deck<Layer> cells = new Deck<>();
    public final boolean stacked;

    public float offsetX;
    public float offsetY;
    public float width;
    public Sprite.SpriteSource divider;
    public boolean visible = true;

    /**
     * The source cuts are scaled by Globals.uiScale. At 1.0 the five regions run 0-7, 7-14,
     * 14-109, 109-116 and 116-123, and each is 49 high.
     */
    public DividerRow(boolean stacked) {
        this.stacked = stacked;
        Sprite.SpriteSource divider = Localization.sprite("horizontal_divider");
        float density = Globals.uiScale;
        int borderWidth = (int) (7.0f * density);
        int separatorWidth = (int) (95.0f * density);
        int centerStart = borderWidth + 0;
        int borderStart = centerStart + borderWidth;
        int rightStart = borderStart + separatorWidth;
        int rightBorderStart = rightStart + borderWidth;
        int borderHeight = (int) (density * 49.0f);
        cells.add(new Layer(divider, 0, 0, borderWidth, borderHeight));
        cells.add(new Layer(divider, centerStart, 0, borderWidth, borderHeight));
        cells.add(new Layer(divider, borderStart, 0, separatorWidth, borderHeight));
        cells.add(new Layer(divider, rightStart, 0, borderWidth, borderHeight));
        cells.add(new Layer(divider, rightBorderStart, 0, borderWidth, borderHeight));
    }

    public final float dividerSize() {
        return divider == null ? 49.0f : 75.0f;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        int borderWidth = 7;
        int left = (int) offsetX;
        int centerX = left + borderWidth;

        // On screen the sizes are fixed at scale 1: caps of 7, a centre of 95, and the rest split
        // between two segments. Width 309 gives (309 - 14 - 95) / 2 = 100, so the pieces start at
        // +0, +7, +107, +202 and +302 and the row ends at 309. The cast happens before the
        // halving, so an odd remainder loses one unit on the right.
        int segmentWidth = (int) (width - borderWidth * 2 - 95f) / 2;
        int segmentHeight = 49;
        int contentX = centerX + segmentWidth;
        int contentWidth = 95;
        int rightX = contentX + contentWidth;
        int rightBorderX = rightX + segmentWidth;

        canvas.setColor(MaterialColors.DIVIDER_ALPHA);

        if (stacked) {
            canvas.drawRegion(cells.get(0), left, offsetY, borderWidth, segmentHeight);
            // Cell 1 is stretched across both segments and the centre, 2 * segmentWidth + 95, so
            // the row has no separate centre piece.
            canvas.drawRegion(cells.get(1), centerX, offsetY, segmentWidth * 2 + contentWidth, segmentHeight);
            canvas.drawRegion(cells.get(4), rightBorderX, offsetY, borderWidth, segmentHeight);
        } else {
            canvas.drawRegion(cells.get(0), left, offsetY, borderWidth, segmentHeight);
            canvas.drawRegion(cells.get(1), centerX, offsetY, segmentWidth, segmentHeight);

            if (divider == null) {
                canvas.drawRegion(cells.get(2), contentX, offsetY, 95f, segmentHeight);
            } else {
                // The image is centred horizontally on the row. With divider set, dividerSize() is
                // 75, so the vertical term cancels and the image's top sits at offsetY.
                canvas.drawRegion(divider,
                        (offsetX + width / 2f) - 37.5f,
                        offsetY + (dividerSize() / 2f) - 37.5f,
                        75f,
                        75f);
            }

            canvas.drawRegion(cells.get(3), rightX, offsetY, segmentWidth, segmentHeight);
            canvas.drawRegion(cells.get(4), rightBorderX, offsetY, borderWidth, segmentHeight);
        }
    }
}
