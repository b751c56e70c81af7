/*
 * Builds a settings card on a TitledCard: initAssets lays out a grid in touchHandlers, then
 * creates five option switches and a reset button and registers each in the updatables and
 * drawables lists. update() keeps every widget placed relative to the overlay's offset and clears
 * their state once the overlay finishes. handleTouch passes touches to the widgets unless the
 * overlay takes them, and drawContent paints the widgets, row labels and dividers with the overlay
 * on top. initAssets must run before update, touch or draw, since those read the fields it
 * assigns.
 */
package app.settings;

import assets.Localization;
import app.codec.Deck;
import interaction.Drawable;
import interaction.Updatable;
import factory.SwitchFactory;
import ui.menu.TitledCard;
import panels.AnimatedPanel;
import graphics.Canvas;
import graphics.Paint;
import graphics.TextMetrics;
import solitaire.screen.SolitaireGameScreen;
import fonts.PaintFactory;
import app.ui.theme.MaterialColors;
import input.Pointer;
import app.ui.widgets.TextButton;

import java.util.Iterator;

public final class SettingsScreen extends TitledCard {

    public BarView cardCountSwitch;
    public BarView drawSwitch;
    public BarView recycleSwitch;
    public BarView passSwitch;
    public BarView scoreSwitch;
    public TextButton resetButton;

    public AnimatedPanel overlay;

    public final Deck<Updatable> updatables = new Deck<Updatable>();
    public final Deck<Drawable> drawables = new Deck<Drawable>();

    public SettingsScreen(SolitaireGameScreen game) {
        super(game, "SwitchButton Demo", "settings");
    }

    @Override
    public final void initAssets() {
        super.initAssets();

        // init & layout the panel itself
        touchHandlers.reset();
        // Columns are added at 0, then after a 40-unit gap, at half the screen width, 40 short of
        // the right edge and at the right edge.
        touchHandlers.addColumn(0);
        touchHandlers.addGap(40);
        touchHandlers.addColumn((screenWidth + 0f + 0f) / 2);
        touchHandlers.addColumn(0 + screenWidth - 40);
        touchHandlers.addColumn(0 + screenWidth);
        touchHandlers.addSpan(getPanelTop());
        // Rows below the panel top follow one pattern: a 225-tall first row, then five 150-tall
        // rows, each framed by 20-unit padding rows; the 150 height matches the reset button
        // created below.
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-225);
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-150);
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-150);
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-150);
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-150);
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-20);  // padding
        touchHandlers.addRow(-150);
        touchHandlers.addRow(-20);  // padding
        touchHandlers.finish();

        // init components
        cardCountSwitch = new BarView(touchHandlers.labelX, touchHandlers.row1Y, touchHandlers.rightX - touchHandlers.labelX);
        // Options carry tags 1 to 3 matching their card counts, and selectByTag(2) makes "2 cards"
        // the initial choice. This switch starts at labelX, so it is wider than the Yes/No
        // switches, which start at controlX.
        SwitchFactory.addOption("1 card", 1, 1, cardCountSwitch);
        SwitchFactory.addOption("2 cards", 2, 1, cardCountSwitch);
        SwitchFactory.addOption("3 cards", 3, 1, cardCountSwitch);
        updatables.add(cardCountSwitch);
        drawables.add(cardCountSwitch);
        cardCountSwitch.selectByTag(2);
        
        drawSwitch = new BarView(touchHandlers.controlX, touchHandlers.row2Y, touchHandlers.rightX - touchHandlers.controlX);
        // Each Yes/No switch uses tag 1 for Yes and 2 for No, with colour flag 1 or 2 to match,
        // and starts on Yes.
        SwitchFactory.addOption("Yes", 1, 1, drawSwitch);
        SwitchFactory.addOption("No", 2, 2, drawSwitch);
        drawSwitch.selectByTag(1);
        updatables.add(drawSwitch);
        drawables.add(drawSwitch);

        recycleSwitch = new BarView(touchHandlers.controlX, touchHandlers.row3Y, touchHandlers.rightX - touchHandlers.controlX);
        SwitchFactory.addOption("Yes", 1, 1, recycleSwitch);
        SwitchFactory.addOption("No", 2, 2, recycleSwitch);
        recycleSwitch.selectByTag(1);
        updatables.add(recycleSwitch);
        drawables.add(recycleSwitch);

        passSwitch = new BarView(touchHandlers.controlX, touchHandlers.row4Y, touchHandlers.rightX - touchHandlers.controlX);
        SwitchFactory.addOption("Yes", 1, 1, passSwitch);
        SwitchFactory.addOption("No", 2, 2, passSwitch);
        passSwitch.selectByTag(1);
        updatables.add(passSwitch);
        drawables.add(passSwitch);

        scoreSwitch = new BarView(touchHandlers.controlX, touchHandlers.row5Y, touchHandlers.rightX - touchHandlers.controlX);
        SwitchFactory.addOption("Yes", 1, 1, scoreSwitch);
        SwitchFactory.addOption("No", 2, 2, scoreSwitch);
        scoreSwitch.selectByTag(1);
        updatables.add(scoreSwitch);
        drawables.add(scoreSwitch);

        resetButton = new TextButton("Reset", touchHandlers.controlX, touchHandlers.resetY, touchHandlers.rightX - touchHandlers.controlX, 150);
        updatables.add(resetButton);
        drawables.add(resetButton);

        // The modal overlay spans the full width from the panel top, and its height is the grid
        // bottom minus the content top.
        overlay = new AnimatedPanel(0, screenWidth, getPanelTop(), touchHandlers.bottom() - getContentY());
        overlay.modal = true;
    }

    @Override
    public final void update(float delta) {
        // In state 4 nothing is updated, including the base card.
        if (state == 4) return;

        overlay.update(delta);
        // Once the overlay finishes, every switch is reset and the reset button loses its held
        // state.
        if (overlay.finished) {
            cardCountSwitch.reset();
            drawSwitch.reset();
            recycleSwitch.reset();
            passSwitch.reset();
            scoreSwitch.reset();
            resetButton.held = false;
        }
        // Widgets are placed again on every update so that they follow the overlay's offset before
        // they update.
        BarDrawer.placeCarousel(overlay, touchHandlers.row1Y, cardCountSwitch, touchHandlers.labelX);
        BarDrawer.placeCarousel(overlay, touchHandlers.row2Y, drawSwitch, touchHandlers.controlX);
        BarDrawer.placeCarousel(overlay, touchHandlers.row3Y, recycleSwitch, touchHandlers.controlX);
        BarDrawer.placeCarousel(overlay, touchHandlers.row4Y, passSwitch, touchHandlers.controlX);
        BarDrawer.placeCarousel(overlay, touchHandlers.row5Y, scoreSwitch, touchHandlers.controlX);
        resetButton.setPosition(touchHandlers.controlX, touchHandlers.resetY + overlay.getOffset());

        for (Iterator<Updatable> it = updatables.iterator(); it.hasNext(); ) {
            Updatable updatable = it.next();
            updatable.update(delta);
        }
        super.update(delta);
    }

    @Override
    public final boolean handleTouch(Pointer pointer) {
        // States 3 and 4 reject every touch and report it as unhandled.
        if (state == 4 || state == 3) return false;

        // A touch the modal overlay takes reaches no widget beneath it; the others get every widget.
        if (overlay.handleTouch(pointer)) return super.handleTouch(pointer);
        // Every switch sees the touch, and the banner message appears only when the reset button
        // handles the event and reports a click.
        cardCountSwitch.touch(pointer);
        drawSwitch.touch(pointer);
        recycleSwitch.touch(pointer);
        passSwitch.touch(pointer);
        scoreSwitch.touch(pointer);
        if (resetButton.handleEvent(pointer)) {
            if (resetButton.clicked) game.messageBanner.show("You clicked the text button", 2.0f);
        }
        return super.handleTouch(pointer);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        for (Iterator<Drawable> it = drawables.iterator(); it.hasNext(); ) {
            Drawable drawable = it.next();
            drawable.draw(canvas);
        }
        Paint paint = PaintFactory.solid(0.9f, MaterialColors.BLUE_GREY_900);
        TextMetrics metrics = PaintFactory.metrics;

        metrics.measure(paint, "Deal");
        // "Deal" is centred horizontally on controlX and vertically in a 75-unit band around
        // dealY.
        paint.drawText(canvas, metrics, touchHandlers.controlX - metrics.width / 2, touchHandlers.dealY - 37.5f + metrics.height / 2 + overlay.getOffset());
        // offsetY is taken from the "Deal" text height and reused for the other labels. For
        // example, height 40 and offset 0 give 55, so each label is drawn at its row y minus 55.
        float offsetY = 75 - metrics.height / 2 - overlay.getOffset();
        metrics.measure(paint, "Setting 2");
        paint.drawText(canvas, metrics, touchHandlers.labelX, touchHandlers.setting2Y - offsetY);
        metrics.measure(paint, "Setting 3");
        paint.drawText(canvas, metrics, touchHandlers.labelX, touchHandlers.setting3Y - offsetY);
        metrics.measure(paint, "Setting 4");
        paint.drawText(canvas, metrics, touchHandlers.labelX, touchHandlers.setting4Y - offsetY);
        metrics.measure(paint, "Setting 5");
        paint.drawText(canvas, metrics, touchHandlers.labelX, touchHandlers.setting5Y - offsetY);
        metrics.measure(paint, "Statistics");
        paint.drawText(canvas, metrics, touchHandlers.labelX, touchHandlers.statisticsY - offsetY);
        canvas.setColor(MaterialColors.BLUE_GREY_100);
        // Each divider is a 4-unit strip centred on its y by the -2 shift, drawn from dividerX
        // across one screen width, and it moves with the overlay.
        canvas.draw(Localization.blankRegion(), touchHandlers.dividerX, touchHandlers.divider1Y - 2 + overlay.getOffset(), screenWidth, 4);
        canvas.draw(Localization.blankRegion(), touchHandlers.dividerX, touchHandlers.divider2Y - 2 + overlay.getOffset(), screenWidth, 4);
        canvas.draw(Localization.blankRegion(), touchHandlers.dividerX, touchHandlers.divider3Y - 2 + overlay.getOffset(), screenWidth, 4);
        canvas.draw(Localization.blankRegion(), touchHandlers.dividerX, touchHandlers.divider4Y - 2 + overlay.getOffset(), screenWidth, 4);
        canvas.draw(Localization.blankRegion(), touchHandlers.dividerX, touchHandlers.divider5Y - 2 + overlay.getOffset(), screenWidth, 4);

        // The overlay is drawn last so that it covers the widgets and labels.
        overlay.draw(canvas);
    }
}
