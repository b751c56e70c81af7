package tabs;

import api.ChangeCallback;
import app.codec.Deck;
import app.ui.theme.MaterialColors;
import assets.Localization;
import fonts.PaintFactory;
import graphics.Canvas;
import graphics.Layer;
import graphics.Paint;
import graphics.TextMetrics;
import input.Pointer;

/**
 * Swipable row of tabs (icon and label) with a bar under the selected one. A tap on a tab or a
 * sideways swipe (anywhere, as the tab pages follow the finger) changes the selection; the bar
 * then glides there. The listener is told each time selectedIndex changes.
 */
public final class DiceController {

    /** Sideways travel after which a touch counts as a swipe. */
    private static final float SWIPE_SLOP = 30f;

    public float offsetX;
    public float offsetY;
    public float width;
    public float height;
    /** Width of one tab in the row. */
    public float optionWidth;
    public int selectedIndex;
    public boolean isDragging;
    public final ChangeCallback listener;

    public final Deck<String> labels = new Deck<String>();
    public final Deck<Layer> icons = new Deck<Layer>();

    /** Left edge of the bar relative to the row: selectedIndex * optionWidth once at rest. */
    private float scrollOffset;
    private float dragStartOffset;
    private boolean tracking;
    private float downX;
    private float downY;
    private int pressedIndex = -1;

    public DiceController(float offsetX, float offsetY, float width, ChangeCallback listener) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.listener = listener;
    }

    public void addOption(String label, String iconRegion) {
        labels.add(label);
        icons.add(Localization.region(iconRegion));
        relayout();
    }

    /** Fits the tabs to the width; at rest the bar goes back under the selected tab. */
    public void relayout() {
        // With no tabs, one full-width slot avoids a division by zero in the offset and index
        // maths.
        optionWidth = labels.size > 0 ? width / labels.size : width;
        if (!isDragging) {
            // While dragging, the finger owns scrollOffset. A relayout then leaves the bar where
            // it is.
            scrollOffset = selectedIndex * optionWidth;
        }
    }

    /** Selects a tab at once, without the glide. */
    public void select(int index) {
        setSelected(index);
        scrollOffset = selectedIndex * optionWidth;
    }

    private void setSelected(int index) {
        // Clamped to the tabs; with no tabs the range collapses to 0. The listener hears only of a
        // real change.
        int clamped = Math.max(0, Math.min(index, labels.size - 1));
        if (clamped != selectedIndex) {
            selectedIndex = clamped;
            if (listener != null) listener.onChange();
        }
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    /** How far the tab pages are scrolled: one row width per tab, following the bar. */
    public float getOffsetX() {
        // Example: 3 tabs, width 900: optionWidth 300, so a bar at 300 scrolls the pages by 900,
        // one full page.
        return optionWidth > 0f ? scrollOffset / optionWidth * width : 0f;
    }

    public void update(float delta) {
        if (isDragging) return;
        float target = selectedIndex * optionWidth;
        // Closes 12 times the frame time of the gap each frame. The cap at 1 keeps a long frame
        // from overshooting the target.
        float step = Math.min(1f, delta * 12f);
        scrollOffset += (target - scrollOffset) * step;
        // Snapping within half a unit lets the glide end exactly on the tab.
        if (Math.abs(target - scrollOffset) < 0.5f) scrollOffset = target;
    }

    private boolean inRow(float x, float y) {
        return x >= offsetX && x <= offsetX + width && y >= offsetY && y <= offsetY + height;
    }

    private int indexAt(float x) {
        // Clamped so that a touch on the right edge, where the quotient equals the tab count, maps
        // to the last tab.
        return Math.max(0, Math.min(labels.size - 1, (int) ((x - offsetX) / optionWidth)));
    }

    public boolean handleTouch(Pointer pointer) {
        float x = pointer.position.x;
        float y = pointer.position.y;
        int action = pointer.action;
        // Every press starts tracking, even outside the row, so a swipe can begin anywhere. Only a
        // press on a tab is claimed.
        if (action == 2) {
            tracking = true;
            isDragging = false;
            downX = x;
            downY = y;
            pressedIndex = inRow(x, y) ? indexAt(x) : -1;
            return pressedIndex >= 0;
        }
        if (!tracking) return false;
        float dx = x - downX;
        if (action == 4) {
            // A touch turns into a swipe after more than 30 sideways and more sideways than
            // vertical travel. The pending tap is then dropped.
            if (!isDragging && Math.abs(dx) > SWIPE_SLOP && Math.abs(dx) > Math.abs(y - downY)) {
                isDragging = true;
                pressedIndex = -1;
                dragStartOffset = scrollOffset;
            }
            if (isDragging) {
                // The pages follow the finger, so the bar moves against it.
                float max = (labels.size - 1) * optionWidth;
                // Scaled so that a full-width finger travel moves the bar one tab. Example: width
                // 900, tab 300, dx -450 moves the bar +150.
                scrollOffset = Math.max(0f, Math.min(max, dragStartOffset - dx * optionWidth / width));
                return true;
            }
            return pressedIndex >= 0;
        }
        if (action == 3) {
            tracking = false;
            if (isDragging) {
                isDragging = false;
                // The release settles on the tab nearest the bar.
                int index = Math.round(scrollOffset / optionWidth);
                // A swipe of a fifth of the width is enough to turn one page.
                if (index == selectedIndex && Math.abs(dx) > width / 5f) {
                    // A leftward swipe goes to the next tab. setSelected clamps at either end.
                    index += dx < 0f ? 1 : -1;
                }
                setSelected(index);
                return true;
            }
            int pressed = pressedIndex;
            pressedIndex = -1;
            // A tap selects only if it is released inside the row over the same tab it pressed.
            if (pressed >= 0 && inRow(x, y) && indexAt(x) == pressed) {
                setSelected(pressed);
                return true;
            }
            // A press that started on a tab is still consumed when released elsewhere.
            return pressed >= 0;
        }
        return false;
    }

    public void draw(Canvas canvas) {
        canvas.setColor(MaterialColors.DARK_TEXT);
        canvas.draw(Localization.whitePixel(), offsetX, offsetY, width, height);
        canvas.setColor(MaterialColors.FOREGROUND);
        canvas.draw(Localization.whitePixel(), offsetX + scrollOffset, offsetY, optionWidth, 8f);

        float iconSize = height * 0.5f;
        Paint paint = PaintFactory.tinted(0.8f, MaterialColors.FOREGROUND);
        TextMetrics metrics = PaintFactory.metrics;
        for (int i = 0; i < labels.size; i++) {
            metrics.measure(paint, labels.get(i));
            // Icon and label side by side, centred in the tab.
            float left = offsetX + i * optionWidth + (optionWidth - iconSize - 20f - metrics.width) / 2f;
            canvas.setColor(MaterialColors.WHITE);
            canvas.draw(icons.get(i), left, offsetY + (height - iconSize) / 2f, iconSize, iconSize);
            paint.drawText(canvas, metrics, left + iconSize + 20f, offsetY + height / 2f + metrics.height / 2f);
        }
    }
}
