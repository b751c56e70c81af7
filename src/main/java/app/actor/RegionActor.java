/*
 * Actor built from a TextureRegion's slice sizes and paddings, with a copy constructor that keeps
 * the same region reference.
 */
package app.actor;

import graphics.TextureRegion;

public final class RegionActor extends Actor {
    public TextureRegion region;

    public RegionActor(TextureRegion region) {
        this.region = region;
        // The origin is the region's full extent: the left, middle and right widths summed, and
        // likewise the three heights. Slices of 10, 30 and 10 give an originX of 50.
        this.originX = region.middleWidth + region.leftWidth + region.rightWidth;
        this.originY = region.middleHeight + region.topHeight + region.bottomHeight;
        // a padding of -1 falls back to the matching edge size
        float originalWidth = region.padTop;
        this.width = originalWidth != -1.0F ? originalWidth : region.topHeight;
        float originalHeight = region.padRight;
        this.y = originalHeight != -1.0F ? originalHeight : region.rightWidth;
        float trimmedHeight = region.padBottom;
        this.height = trimmedHeight != -1.0F ? trimmedHeight : region.bottomHeight;
        float trimmedWidth = region.padLeft;
        this.x = trimmedWidth != -1.0F ? trimmedWidth : region.leftWidth;
    }

    public RegionActor() {
    }

    public RegionActor(RegionActor original) {
        // Copies name, bounds and origin through Actor(Bounds), then points at the same region
        // object as the source.
        super(original);
        this.region = original.region;
    }
}
