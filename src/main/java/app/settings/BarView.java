/*
 * A horizontal segmented selector: items share the width in equal slots, and a slider gap wide
 * rests at offset. It eases between slots through the Tween when a slot is tapped, follows the
 * pointer by dragDelta while dragged, and snaps to the nearest slot on release. Rest positions use
 * x + 6 * (k + 1) + gap * k for slot k, so gap and itemWidth from addItem or resize must be
 * current first. Selection changes set selected and call the listener if present; animate or
 * update moves offset toward animTo.
 */
package app.settings;

import com.badlogic.gdx.graphics.GL20;

import anim.Tween;
import app.codec.Deck;
import app.core.Globals;
import graphics.Canvas;
import graphics.Paint;
import fonts.PaintFactory;
import glutils.ShapeRenderer;
import app.graphics.ShapeRendererFactory;
import graphics.TextMetrics;
import assets.Localization;
import input.Pointer;
import touch.Bounds;
import app.listeners.Animatable;
import api.ChangeCallback;
import app.listeners.TouchListener;
import geometry.Vector;
import app.ui.theme.MaterialColors;
import app.render.GraphicsContext;
import ui.FrameBounds;
import ui.NinePatchFrame;

public final class BarView extends FrameBounds implements TouchListener, Animatable, interaction.Updatable, interaction.Drawable {

	/**
	 * Left edge of the slider at rest, in the same coordinates as x.
	 */
	public float offset;
	/**
	 * animFrom and animTo are the tween's start and end values for offset.
	 */
	public float animFrom;
	public float animTo;
	/**
	 * Slot pressed by the current pointer, or -1 when there is none.
	 */
	public int activeIndex = -1;
	public boolean dragging;

	/**
	 * Pointer travel since the press while dragging; drawing adds it to offset, and snapToNearest
	 * folds it in and clears it.
	 */
	public float dragDelta;

	public final Bounds bounds;
	public final Deck<ButtonSpec> items;
	public final ShapeRenderer path;
	/**
	 * itemWidth is width / items.size, the slot pitch used for hit testing and label centring; gap
	 * is the slider width left after six-unit margins. With width 300 and three items, itemWidth
	 * is 100 and gap is (300 - 24) / 3 = 92.
	 */
	public float itemWidth;
	public float gap;

	public ButtonSpec selected;
	public final Tween easing;
	public final ChangeCallback listener;
	public final NinePatchFrame labelRenderer;

	@Override
	public final void draw(Canvas canvas) {
		float x = this.x;

		float activeLeft = labelRenderer.horizontalBorder;
		float activeWidth = width;
		float itemSlotWidth = activeWidth / items.size;

		labelRenderer.setTints(MaterialColors.BLUE_GREY_100, MaterialColors.BLUE_GREY_200, MaterialColors.BLUE_GREY_300);

		// Outer slots give up one horizontal border to the frame's side column, so their centre
		// column is that much narrower.
		float activeBodyWidth = itemSlotWidth - activeLeft * 2;
		float activeLabelY = (int) labelRenderer.verticalBorder;
		float bodyHeight = (height - activeLabelY * 2);
		float bodyY = y + activeLabelY;

		// Left edge of the frame
		float topY = bodyY + bodyHeight;
		if (labelRenderer.topTint != null) canvas.setColor(labelRenderer.topTint);
		canvas.drawLayer(labelRenderer.regions.get(0x0), x, topY, labelRenderer.horizontalBorder, (float) activeLabelY);
		if (labelRenderer.middleTint != null) canvas.setColor(labelRenderer.middleTint);
		canvas.drawLayer(labelRenderer.regions.get(0x3), x, bodyY, labelRenderer.horizontalBorder, (float) bodyHeight);
		if (labelRenderer.bottomTint != null) canvas.setColor(labelRenderer.bottomTint);
		canvas.drawLayer(labelRenderer.regions.get(0x6), x, y, labelRenderer.horizontalBorder, (float) activeLabelY);

		labelRenderer.drawCenterColumn(canvas, x + activeLeft, y, activeBodyWidth + activeLeft, height);

		for (int j = 0x1; j < this.items.size - 0x1; j++) {
			labelRenderer.drawCenterColumn(canvas, x + (j * itemSlotWidth), y, itemSlotWidth, height);
		}

		labelRenderer.drawCenterColumn(canvas, (x + ((float) (this.items.size - 0x1) * itemSlotWidth)), y, activeBodyWidth + activeLeft, height);

		// Right edge of the frame
		float rightX = x + ((float) (this.items.size - 0x1) * itemSlotWidth) + (activeBodyWidth + activeLeft);
		bodyHeight = (height - activeLabelY * 2);
		bodyY = y + activeLabelY;
		topY = bodyY + bodyHeight;
		if (labelRenderer.topTint != null) canvas.setColor(labelRenderer.topTint);

		canvas.drawLayer(labelRenderer.regions.get(0x2), rightX, topY, labelRenderer.horizontalBorder, (float) activeLabelY);

		if (labelRenderer.middleTint != null) canvas.setColor(labelRenderer.middleTint);
		canvas.drawLayer(labelRenderer.regions.get(0x5), rightX, bodyY, labelRenderer.horizontalBorder, (float) bodyHeight);

		if (labelRenderer.bottomTint != null) canvas.setColor(labelRenderer.bottomTint);
		canvas.drawLayer(labelRenderer.regions.get(0x8), rightX, y, labelRenderer.horizontalBorder, (float) activeLabelY);



			Paint paint = PaintFactory.newPaint();
			paint.transform.scale(0.8f, 0.8f);
			TextMetrics metrics = PaintFactory.metrics;

			metrics.measure(paint, items.first().label);
			// Baseline offset that vertically centres the measured first label in the bar; the
			// same value is reused for every label.
			float textRight = height / 2 + metrics.height / 2f;

			metrics.measure(paint, items.first().label);
			// Each label is centred in its slot: the slot start x + itemWidth * i, plus half a
			// slot, minus half the text width.
			float centeredLabelX = x + (itemWidth / 2) - (metrics.width / 2f);
			paint.drawText(canvas, metrics, centeredLabelX, y + textRight);

			for (int i = 0x1; i < this.items.size - 0x1; i++) {
				metrics.measure(paint, items.get(i).label);
				centeredLabelX = x + itemWidth / 0x2 - metrics.width / 2f;
				paint.drawText(canvas, metrics, centeredLabelX + itemWidth * i, y + textRight);
			}

			metrics.measure(paint, items.peek().label);
			centeredLabelX = x + itemWidth / 0x2 - metrics.width / 2f;
			paint.drawText(canvas, metrics, centeredLabelX + itemWidth * (items.size - 0x1), y + textRight);


		// The pressed slot gets a faint white box at the same rest position a tap would animate
		// to.
		if (activeIndex >= 0) {
			float activeIndexLabelX = (activeIndex + 0x1) * 0x6 + x + gap * activeIndex;
			labelRenderer.setTints(MaterialColors.WHITE_ALPHA_10, MaterialColors.WHITE_ALPHA_10, MaterialColors.WHITE_ALPHA_10);
			labelRenderer.draw(canvas, activeIndexLabelX, y + 0x6, (float) gap, height - 0xC);
		}

		ButtonSpec button = items.get(nearestIndex());
		// The slider is green when the item under its center has colour flag 1, red otherwise.
		if (button.colourFlag == 1) {
			labelRenderer.setTints(MaterialColors.GREEN_700, MaterialColors.GREEN_700, MaterialColors.GREEN_700);
		} else {
			labelRenderer.setTints(MaterialColors.RED_800, MaterialColors.RED_800, MaterialColors.RED_800);
		}

		// The slider body, inset six units top and bottom, is drawn at its live position offset +
		// dragDelta.
		labelRenderer.draw(canvas, dragDelta + offset, y + 0x6, gap, height - 0xC);

		if (dragging) {
			labelRenderer.setTints(MaterialColors.WHITE_ALPHA_10, MaterialColors.WHITE_ALPHA_10, MaterialColors.WHITE_ALPHA_10);
			labelRenderer.draw(canvas, dragDelta + offset, y + 0x6, (float) gap, height - 0xC);
		}

		// Once the slider rests on a selected item, only that item's label is redrawn in the
		// alternate paint; while dragging or animating, every label is redrawn after the slider
		// rectangle is issued between beginMask and endMask.
		if (items.indexOf(selected) >= 0)
			if (!dragging && easing.isFinished()) {
				Paint paintAlt = PaintFactory.newPaintAlt();
				paintAlt.transform.scale(0.8f, 0.8f);

				metrics.measure(paintAlt, items.first().label);
				textRight = height / 2 + metrics.height / 2f;
				centeredLabelX = x + (itemWidth / 2) - (metrics.width / 2f);

				if (selected == items.first()) {
					metrics.measure(paintAlt, items.first().label);
					paintAlt.drawText(canvas, metrics, centeredLabelX, y + textRight);
				} else if (selected == items.peek()) {
					metrics.measure(paintAlt, items.peek().label);
					centeredLabelX = x + itemWidth / 0x2 - metrics.width / 2f;
					paintAlt.drawText(canvas, metrics, centeredLabelX + itemWidth * (items.size - 0x1), y + textRight);
				} else {
					for (int i = 0x1; i < this.items.size - 0x1; i++) {
						if (selected == items.get(i)) {
							metrics.measure(paintAlt, items.get(i).label);
							centeredLabelX = x + itemWidth / 0x2 - metrics.width / 2f;
							paintAlt.drawText(canvas, metrics, centeredLabelX + itemWidth * i, y + textRight);
						}
					}
				}
			} else {
				GraphicsContext.beginMask(canvas);

				path.begin(0x3);
				path.rect(dragDelta + this.offset, y, gap, height);
				path.end();

				GraphicsContext.endMask(canvas);
				Paint paintAlt1 = PaintFactory.newPaintAlt();
				paintAlt1.transform.scale(0.8f, 0.8f);

				metrics.measure(paintAlt1, items.first().label);
				textRight = height / 2 + metrics.height / 2f;
				metrics.measure(paintAlt1, items.first().label);
				centeredLabelX = x + (itemWidth / 2) - (metrics.width / 2f);
				paintAlt1.drawText(canvas, metrics, centeredLabelX, y + textRight);

				for (int i = 0x1; i < this.items.size - 0x1; i++) {
					metrics.measure(paintAlt1, items.get(i).label);
					centeredLabelX = x + itemWidth / 0x2 - metrics.width / 2f;
					paintAlt1.drawText(canvas, metrics, centeredLabelX + itemWidth * i, y + textRight);
				}

				metrics.measure(paintAlt1, items.peek().label);
				centeredLabelX = x + itemWidth / 0x2 - metrics.width / 2f;
				paintAlt1.drawText(canvas, metrics, centeredLabelX + itemWidth * (items.size - 0x1), y + textRight);

				canvas.save();
				Globals.gl20.glDisable(GL20.GL_DEPTH_TEST);
				canvas.restore();
			}
	}

	@Override
	public final boolean touch(Pointer pointer) {
		Vector vector = pointer.position;
		if (bounds.contains(vector)) {
			// On action 2 inside the bar, the slot under the pointer becomes activeIndex, and
			// dragging starts only if that slot holds the selected item.
			if (pointer.action == 2)
				if ((activeIndex = (int) ((vector.x - x) / itemWidth)) == items.indexOf(selected)) {
					dragging = true;
				}
		}

		if (dragging && pointer.action == 4) {
			// Drag distance is measured from the press point, not from the previous move.
			dragDelta = vector.x - pointer.down.x;

			// Keep the slider inside the bar
			float minOffset = x + 0x6;
			// Example: with x 0, width 300 and gap 92, offset + dragDelta is held between 6 and
			// 202.
			if (dragDelta + offset < minOffset) {
				dragDelta = minOffset - offset;
			} else {
				float maxOffset = x + width - gap - 0x6;
				if (dragDelta + offset > maxOffset) {
					dragDelta = maxOffset - offset;
				}
			}
		}

		// On action 3 a drag snaps and ends; otherwise a release in the same slot as the press
		// selects that slot and starts the tween toward it, while a release anywhere else only
		// clears activeIndex.
		if (pointer.action == 3) {
			if (dragging) {
				snapToNearest();

				activeIndex = -1;
				dragging = false;
			} else {
				if (bounds.contains(vector)) {
					int i = (int) ((vector.x - x) / itemWidth);
					if (i == activeIndex) {
						ButtonSpec item = items.get(i);
						// The listener fires only on an actual change; the tween still restarts
						// for a tap on the current item.
						if (item != selected) {
							selected = item;
							if (listener != null) listener.onChange();
						}

						animFrom = offset;
						animTo = gap * activeIndex + (0x6 * (activeIndex + 0x1) + x);
						easing.elapsed = 0;
					}
				}

				activeIndex = -1;
			}
		}

		// Always reports the event as unhandled.
		return false;
	}

	public final void addItem(ButtonSpec item) {
		items.add(item);

		float totalWidth = width;
		// Slot sizes follow the item count, so each add reflows the existing slots; offset and
		// animTo are not recomputed here.
		itemWidth = (totalWidth) / items.size;
		gap = (totalWidth - (6 * (items.size + 0x1))) / items.size;
	}

	@Override
	public final void animate(float elapsedTime) {
		Tween easing = this.easing;
		easing.advance(elapsedTime);
		// Linear interpolation by the tween's progress; a finished tween pins offset exactly to
		// animTo.
		if (easing.isFinished()) {
			offset = animTo;
		} else
			offset = animFrom + (animTo - animFrom) * easing.progress();
	}

	/** Same as animate, for the widget lists that update every entry. */
	@Override
	public final void update(float delta) {
		animate(delta);
	}

	/** Same as resize. */
	public final void setSize(float width, float height) {
		resize(width, height);
	}

	public final void setPosition(float x, float y) {
		this.x = x;
		this.y = y;

		Bounds bounds = this.bounds;
		bounds.x = x;
		bounds.y = y;
		bounds.width = width;
		bounds.height = height;

		// Retargets the tween to the selected slot under the new x; offset itself is left for
		// animate to move.
		int selectedIndex = items.indexOf(selected);
		animTo = gap * selectedIndex + (0x6 * (selectedIndex + 0x1) + x);
	}

	public final void selectByTag(int tag) {
		int i = 0;
		while (i < items.size) {
			ButtonSpec item = items.get(i);
			// Jumps without animation by setting offset and both tween ends to the slot; the loop
			// does not stop at a match, so with repeated tags the last match ends up selected.
			if (item.tag == tag) {
				int itemIndex = items.indexOf(item);
				float selectedX = gap * itemIndex + (0x6 * (itemIndex + 0x1) + x);
				animFrom = selectedX;
				animTo = selectedX;
				offset = selectedX;
				if (selected != item) {
					selected = item;
					if (listener != null) listener.onChange();
				}
			}
			i++;
		}
	}

	public BarView(float x, float y, float width) {
		// The height is 150 and there is no listener.
		this(x, y, width, 150, null);
	}

	public BarView(float x, float y, float width, float height, ChangeCallback listener) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.listener = listener;
		labelRenderer = new NinePatchFrame(Localization.current(), 12, 0x8);
		bounds = new Bounds(x, y, width, height);
		items = new Deck<ButtonSpec>();
		path = ShapeRendererFactory.create();
		easing = new Tween(0.15f);
	}

	/** Sets the width; the height is always 150. */
	public final void resize(float newWidth, @SuppressWarnings("unused") float newHeight) {
		width = newWidth;
		height = 150;

		float totalWidth = width;
		// Same slot arithmetic as addItem, applied to the current items with the new width.
		itemWidth = (totalWidth) / items.size;
		gap = (totalWidth - (6 * (items.size + 0x1))) / items.size;

		Bounds bounds = this.bounds;
		bounds.x = x;
		bounds.y = y;
		bounds.width = width;
		bounds.height = height;
	}

	/**
	 * Starts at the origin with zero size, so slots stay zero-width until resize or setSize
	 * supplies a width.
	 */
	public BarView(ChangeCallback listener) {
		this(0, 0, 0, 0, listener);
	}

	/**
	 * Drops any press or drag, then snaps to the slot nearest the slider, which can change
	 * selected and fire the listener.
	 */
	public final void reset() {
		activeIndex = -1;
		dragging = false;
		snapToNearest();
	}

	/** Index of the item under the slider's center, clamped to the item range. */
	public final int nearestIndex() {
		// Adds half a slot before truncating, so the slider's left edge plus half a slot picks the
		// slot: with x 0, itemWidth 100 and the slider at 104, (104 + 50) / 100 truncates to 1.
		int index = (int) ((offset + dragDelta - x + itemWidth / 0x2) / itemWidth);
		if (index < 0) {
			index = 0;
		}
		int max = items.size - 0x1;
		if (index > max) {
			index = max;
		}
		return index;
	}

	public final void snapToNearest() {
		int snappedIndex = nearestIndex();
		if (snappedIndex < 0) {
			snappedIndex = 0;
		} else {
			int max = items.size - 0x1;
			if (snappedIndex > max) {
				snappedIndex = max;
			}
		}

		// dragDelta is folded into offset before the tween starts, so the slider eases from where
		// it was dropped instead of jumping back.
		offset += dragDelta;
		dragDelta = 0;
		animFrom = offset;
		animTo = gap * snappedIndex + (0x6 * (snappedIndex + 0x1) + x);
		easing.elapsed = 0;

		ButtonSpec item = items.get(snappedIndex);
		if (item != selected) {
			selected = item;
			if (listener != null) listener.onChange();

		}
	}

}
