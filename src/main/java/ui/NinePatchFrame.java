/*
 * Cuts a 128-pixel-square frame source into a 3-by-3 grid of regions once, then draws them into
 * any rectangle. Corners keep the border size, edge pieces stretch along one axis, and the centre
 * stretches along both. Each row of the grid can carry its own tint. draw renders all nine
 * regions, while drawCenterColumn renders only the middle column, stretched to the given width.
 */
package ui;

import app.core.Globals;

import graphics.Color;
import graphics.Canvas;
import graphics.Layer;
import graphics.Sprite;
import app.codec.Deck;

public final class NinePatchFrame {
	// Regions are stored row by row: top, middle, bottom.
	public final Deck<Layer> regions = new Deck<>();
	/**
	 * Border sizes in pixels, used both to cut the source and as the drawn size of the corners.
	 */
	public final int horizontalBorder;
	public final int verticalBorder;
	public Color topTint;
	public Color middleTint;
	public Color bottomTint;

	public NinePatchFrame(final Sprite.SpriteSource frame) {
		this(frame, 32, 32);
	}

	public NinePatchFrame(final Sprite.SpriteSource frame, final float u, final float v) {
		this(frame, u, v, null, null, null);
	}

	/**
	 * With u = v = 32 and Globals.uiScale = 1, borders are 32 and each middle span is 128 - 64 = 64; the
	 * sum u*scale*2 must stay below 128 or the middle regions get zero or negative size.
	 */
	public NinePatchFrame(final Sprite.SpriteSource frame, final float u, final float v, final Color topTint, final Color middleTint, final Color bottomTint) {
		this.topTint = topTint;
		this.middleTint = middleTint;
		this.bottomTint = bottomTint;
		final float frameSize = 128.0f;
		// frameSize / 128 is 1 here, so the scale reduces to Globals.uiScale alone.
		final float scale = Globals.uiScale * frameSize / 128.0f;
		// The cast truncates, so u = 32 with uiScale 1.5 gives a 48-pixel border and a middle span
		// of 128 - 96 = 32.
		this.horizontalBorder = (int) (u * scale);
		this.verticalBorder = (int) (v * scale);
		final int middleWidth = (int) (frameSize - this.horizontalBorder * 2);
		final int middleHeight = (int) (frameSize - this.verticalBorder * 2);
		final int right = (int) frameSize - this.horizontalBorder;
		final int bottom = (int) frameSize - this.verticalBorder;
		// The y = 0 row is stored first, and draw places these three regions at the highest y, the
		// top of the target.
		this.regions.add(new Layer(frame, 0, 0, this.horizontalBorder, this.verticalBorder));
		this.regions.add(new Layer(frame, this.horizontalBorder, 0, middleWidth, this.verticalBorder));
		this.regions.add(new Layer(frame, right, 0, this.horizontalBorder, this.verticalBorder));
		this.regions.add(new Layer(frame, 0, this.verticalBorder, this.horizontalBorder, middleHeight));
		this.regions.add(new Layer(frame, this.horizontalBorder, this.verticalBorder, middleWidth, middleHeight));
		this.regions.add(new Layer(frame, right, this.verticalBorder, this.horizontalBorder, middleHeight));
		this.regions.add(new Layer(frame, 0, bottom, this.horizontalBorder, this.verticalBorder));
		this.regions.add(new Layer(frame, this.horizontalBorder, bottom, middleWidth, this.verticalBorder));
		this.regions.add(new Layer(frame, right, bottom, this.horizontalBorder, this.verticalBorder));
	}

	public final void draw(final Canvas canvas, final float x, final float y, final float width, final float height) {
		// For x = 0, y = 0, width 200, height 100 and 32-pixel borders, the middle is 136 by 36,
		// middleX and middleY are 32, right is 168 and top is 68. Width or height below twice the
		// border gives a negative middle span.
		final float middleWidth = width - this.horizontalBorder * 2;
		final float middleHeight = height - this.verticalBorder * 2;
		final float middleX = x + this.horizontalBorder;
		final float middleY = y + this.verticalBorder;
		final float right = middleX + middleWidth;
		// y is the bottom edge: the top row is drawn at top, and the bottom row at y itself.
		final float top = middleY + middleHeight;
		// A null tint leaves the canvas tint as it was, so that row keeps the tint set by the row
		// above or by earlier drawing.
		if (this.topTint != null) canvas.setTint(this.topTint);
		canvas.drawLayer(this.regions.get(0), x, top, this.horizontalBorder, this.verticalBorder);
		canvas.drawLayer(this.regions.get(1), middleX, top, middleWidth, this.verticalBorder);
		canvas.drawLayer(this.regions.get(2), right, top, this.horizontalBorder, this.verticalBorder);
		if (this.middleTint != null) canvas.setTint(this.middleTint);
		canvas.drawLayer(this.regions.get(3), x, middleY, this.horizontalBorder, middleHeight);
		canvas.drawLayer(this.regions.get(4), middleX, middleY, middleWidth, middleHeight);
		canvas.drawLayer(this.regions.get(5), right, middleY, this.horizontalBorder, middleHeight);
		if (this.bottomTint != null) canvas.setTint(this.bottomTint);
		canvas.drawLayer(this.regions.get(6), x, y, this.horizontalBorder, this.verticalBorder);
		canvas.drawLayer(this.regions.get(7), middleX, y, middleWidth, this.verticalBorder);
		canvas.drawLayer(this.regions.get(8), right, y, this.horizontalBorder, this.verticalBorder);
	}

	/**
	 * Only regions 1, 4 and 7 are drawn, so there are no side borders and the middle spans the
	 * full width; height is split as in draw.
	 */
	public final void drawCenterColumn(final Canvas canvas, final float x, final float y, final float width, final float height) {
		final float middleHeight = height - this.verticalBorder * 2;
		final float middleY = y + this.verticalBorder;
		final float top = middleY + middleHeight;
		if (this.topTint != null) canvas.setTint(this.topTint);
		canvas.drawLayer(this.regions.get(1), x, top, width, this.verticalBorder);
		if (this.middleTint != null) canvas.setTint(this.middleTint);
		canvas.drawLayer(this.regions.get(4), x, middleY, width, middleHeight);
		if (this.bottomTint != null) canvas.setTint(this.bottomTint);
		canvas.drawLayer(this.regions.get(7), x, y, width, this.verticalBorder);
	}

	/**
	 * setTints only stores the colours; they take effect on the next draw.
	 */
	public final void setTints(final Color top, final Color middle, final Color bottom) {
		this.topTint = top;
		this.middleTint = middle;
		this.bottomTint = bottom;
	}
}
