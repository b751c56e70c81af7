package panels;

import app.ui.theme.MaterialColors;
import assets.Localization;
import graphics.Canvas;
import input.Pointer;

/**
 * A vertical drag-to-scroll area. A drag that starts inside the area moves the content by
 * scrollOffset, between 0 (top) and the scroll range; on release the content keeps the finger's
 * speed and slows to rest. The owner adds scrollOffset to the y of what it draws inside.
 */
public final class AnimatedPanel {
    /**
     * Total finger travel, in either direction, that a drag needs before it scrolls, so a slightly
     * shaky tap stays a tap.
     */
    private static final float DRAG_SLOP = 20f;
    /**
     * At 60 frames a second each frame keeps 1 - 4/60, about 93%, of the speed.
     */
    private static final float FRICTION = 4f;
    /**
     * A fling slower than 20 units a second stops.
     */
    private static final float MIN_SPEED = 20f;

    public float x;
    public float y;
    public float areaWidth;
    public float areaHeight;
    /** The largest scroll offset: how far the content reaches beyond the area. */
    public float range;
    public float scrollOffset;
    public float velocity;

    /** While set, a touch that starts inside the area is taken by it. */
    public boolean modal;
    /** A drag has moved past the slop and is scrolling. */
    public boolean isScrolling;
    /** Set for the one frame on which a scroll comes to rest. */
    public boolean finished;

    private boolean tracking;
    private boolean moving;
    private float lastY;
    private float dragSpeed;
    private float dragDistance;

    public AnimatedPanel(float y, float width, float height, float range) {
        this.y = y;
        this.areaWidth = width;
        this.areaHeight = height;
        setContentHeight(range);
    }

    /** Sets the scroll range: the content height beyond the area. */
    public void setContentHeight(float range) {
        // Content that fits inside the area gives a negative range, stored as 0: nothing to
        // scroll.
        this.range = Math.max(0f, range);
        clamp();
    }

    public void setBounds(float width, float height) {
        this.areaWidth = width;
        this.areaHeight = height;
    }

    public void setSize(float width, float height) {
        setBounds(width, height);
    }

    public void scrollTo(float offset) {
        // Stops any fling and keeps the offset within 0 to range.
        scrollOffset = offset;
        velocity = 0f;
        clamp();
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public float getOffset() {
        return scrollOffset;
    }

    public float getHeight() {
        return scrollOffset;
    }

    public void update(float delta) {
        finished = false;
        // No movement while a finger is down or once a fling has come to rest.
        if (tracking || !moving) return;
        scrollOffset += velocity * delta;
        // Capped at 1, so a long frame of 0.25 seconds or more brings the speed to zero rather
        // than reversing it.
        velocity -= velocity * Math.min(1f, FRICTION * delta);
        float before = scrollOffset;
        clamp();
        // Reaching either end stops the fling at once; finished marks that frame.
        if (scrollOffset != before || Math.abs(velocity) < MIN_SPEED) {
            velocity = 0f;
            moving = false;
            finished = true;
        }
    }

    /** Action 2 starts a drag inside the area, 4 moves it, 3 lets it go with its speed. */
    public boolean handleTouch(Pointer pointer) {
        float px = pointer.position.x;
        float py = pointer.position.y;
        switch (pointer.action) {
            case 2:
                // A touch outside the area is not tracked and passes on.
                if (px < x || px > x + areaWidth || py < y || py > y + areaHeight) return false;
                tracking = true;
                moving = false;
                velocity = 0f;
                dragSpeed = 0f;
                dragDistance = 0f;
                lastY = py;
                // A plain touch-down is taken only while modal.
                return modal;
            case 4:
                if (!tracking) return false;
                float dy = py - lastY;
                lastY = py;
                dragDistance += Math.abs(dy);
                // Absolute moves add up, so back-and-forth jitter also counts toward the slop.
                if (!isScrolling && dragDistance > DRAG_SLOP) isScrolling = true;
                if (isScrolling) {
                    // The content moves with the finger: a drag of 10 adds 10 to the offset.
                    scrollOffset += dy;
                    clamp();
                    // Speed per frame at 60 frames a second, smoothed over the last moves.
                    dragSpeed = dragSpeed * 0.5f + dy * 60f * 0.5f;
                }
                return isScrolling || modal;
            case 3:
                if (!tracking) return false;
                boolean scrolled = isScrolling;
                tracking = false;
                isScrolling = false;
                if (scrolled) {
                    // The fling starts at the smoothed drag speed; a drag that never passed the
                    // slop does not fling.
                    velocity = dragSpeed;
                    moving = true;
                }
                return scrolled || modal;
            default:
                return false;
        }
    }

    /** Draws a thin scroll bar at the right edge while the content moves. */
    public void draw(Canvas canvas) {
        // The range check also keeps the division below from dividing by zero.
        if (range <= 0f || (!isScrolling && !moving)) return;
        // Area 400 with range 400 gives a bar 200 tall.
        float barHeight = areaHeight * areaHeight / (areaHeight + range);
        // With area 400 and bar 200, offset 0 puts the bar at y + 200; offset equal to range puts
        // it at y.
        float barY = y + (areaHeight - barHeight) * (1f - scrollOffset / range);
        canvas.setColor(MaterialColors.BLUE_GREY_300_Y);
        canvas.draw(Localization.whitePixel(), x + areaWidth - 12f, barY, 8f, barHeight);
        // Resets the colour so later draws are not tinted.
        canvas.setColor(MaterialColors.WHITE);
    }

    private void clamp() {
        if (scrollOffset < 0f) scrollOffset = 0f;
        if (scrollOffset > range) scrollOffset = range;
    }
}
