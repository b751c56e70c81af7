/*
 * Lays out the settings screen by filling one shared PathBuilder with column x positions and row
 * offsets for portrait or landscape, then sizing and positioning every control group and preview
 * from that path, and draws the row labels from it too. layout picks a draw method by orientation.
 * Each draw method resets and finishes the path, sizes the controls, and only then places them,
 * through drawLeftColumn for portrait or drawRightColumn for landscape. The label methods read
 * path.points and x fields, so they show whichever layout ran last. The privacy row is added to
 * the path, sized, placed and labelled only when sharedSettings.canEditPrivacy is true.
 */
package app.layout;

import app.screens.LayoutHelper;
import app.screens.SettingsScene;

import graphics.Canvas;
import graphics.Paint;
import graphics.TextMetrics;

import geometry.PathBuilder;
import platform.Device;
import fonts.PaintFactory;
import app.ui.theme.MaterialColors;
import app.settings.BarDrawer;
import app.settings2.GameDependencies;

/**
 * Has no instance fields; every method is static and works through the shared path field.
 */
public final class SettingsDrawer {
    /**
     * Rebuilt by each draw method and then read by the column and label methods, so those readers
     * always see the most recent layout.
     */
    public static final PathBuilder path = new PathBuilder();

    /**
     * Both device branches make the same calls, so only Device.isLandscape decides between the
     * landscape and portrait layouts.
     */
    public static void layout(SettingsScene settings) {
        if (Device.isTablet()) {
            if (Device.isLandscape()) {
                drawLandscape(settings);
            } else {
                drawPortrait(settings);
            }
        } else {
            if (Device.isLandscape()) {
                drawLandscape(settings);
            } else {
                drawPortrait(settings);
            }
        }
    }

    /**
     * Builds the portrait path, sizes every control from it, and then hands placement to
     * drawLeftColumn, which reads the same path.
     */
    public static void drawPortrait(SettingsScene settings) {
        float rowWidth;
        float effectiveHeight;
        float halfScreenWidth = settings.width / 2.0f;
        // This works out to half the width minus 20. For a width of 1080: 540 + 100 - 120 = 520,
        // and the row height is 520 / 3 ≈ 173.3.
        rowWidth = (halfScreenWidth + 100.0f) - 120.0f;
        effectiveHeight = rowWidth / 3.0f;
        // Starts the shared path over, so this layout's entries are not added after those of the
        // previous call.
        path.reset();
        path.addX(0.0f);
        path.addY(40.0f);
        float midX = (settings.width + 0.0f + 0.0f) / 2.0f;
        path.addX(midX - (2.0f * 50.0f));
        path.addX(settings.width + 0.0f - 40.0f);
        path.addX(settings.width + 0.0f);
        path.addX(path.left);
        path.addY(effectiveHeight);
        path.addY(40.0f);
        path.addY(effectiveHeight);
        path.addY(40.0f);
        path.addY(effectiveHeight);
        path.addBase(settings.contentHeight());
        // The offsets form triples of gap, row height and gap. Row 1 is -20, -150, -20. Row 2 has
        // -effectiveHeight in the middle for the previews. The 13 rows give 39 offsets, or 42 with
        // privacy.
        path.addOffset(-20.0f);
        path.addOffset(-150.0f);
        path.addOffset(-20.0f);
        path.addOffset(-20.0f);
        // The pushValues groups of four cut across the triples. Here the -effectiveHeight value
        // ends row 2's first gap and the -150 begins row 3, so keep the total count a multiple of
        // three when editing.
        LayoutHelper.pushValues(path, -effectiveHeight, -20.0f, -20.0f, -150.0f);
        LayoutHelper.pushValues(path, -20.0f, -20.0f, -150.0f, -20.0f);
        LayoutHelper.pushValues(path, -20.0f, -150.0f, -20.0f, -20.0f);
        LayoutHelper.pushValues(path, -150.0f, -20.0f, -20.0f, -150.0f);
        LayoutHelper.pushValues(path, -20.0f, -20.0f, -150.0f, -20.0f);
        LayoutHelper.pushValues(path, -20.0f, -150.0f, -20.0f, -20.0f);
        LayoutHelper.pushValues(path, -150.0f, -20.0f, -20.0f, -150.0f);
        LayoutHelper.pushValues(path, -20.0f, -20.0f, -150.0f, -20.0f);
        path.addOffset(-20.0f);
        path.addOffset(-150.0f);
        path.addOffset(-20.0f);
        // Adds row 14 only when privacy is editable, the same condition the sizing, placement and
        // label code checks.
        if (GameDependencies.sharedSettings.canEditPrivacy) {
            path.addOffset(-20.0f);
            path.addOffset(-150.0f);
            path.addOffset(-20.0f);
        }
        // Every field read below comes after finish, once all offsets are added.
        path.finish();
        float rightColumnWidth = path.right - path.left;
        float expandedHeight = path.bottom - path.top;
        settings.cameraView.setSize(settings.width, settings.contentHeight());
        settings.cameraView.scrollTo(path.currentY() - settings.offsetY());
        // The three previews are square, with their side taken from path.bottom minus path.top
        // rather than from effectiveHeight.
        settings.cardFrontPreview.view.setSize(expandedHeight, expandedHeight);
        settings.cardBackPreview.setSize(expandedHeight, expandedHeight);
        settings.backgroundPreview.rebuild();
        settings.backgroundPreview.view.setSize(expandedHeight, expandedHeight);
        settings.cardCountGroup.setSize(rightColumnWidth, 150.0f);
        settings.layoutGroup.setSize(rightColumnWidth, 150.0f);
        settings.handGroup.setSize(rightColumnWidth, 150.0f);
        // Row 5 holds two controls. The Vegas group width spans thirdX minus top, and the reset
        // button spans fifthX minus secondX, which is where drawLeftColumn places it.
        settings.cumulativeVegasGroup.setSize(path.thirdX - path.top, 150.0f);
        settings.resetVegasButton.setSize(path.fifthX - path.secondX, 150.0f);
        settings.autoCompleteGroup.setSize(rightColumnWidth, 150.0f);
        settings.noMoreMovesAlertGroup.setSize(rightColumnWidth, 150.0f);
        settings.noMoreMovesDealGroup.setSize(rightColumnWidth, 150.0f);
        settings.orientationGroup.setSize(rightColumnWidth, 150.0f);
        settings.showMovesGroup.setSize(rightColumnWidth, 150.0f);
        settings.showScoreGroup.setSize(rightColumnWidth, 150.0f);
        settings.showTimerGroup.setSize(rightColumnWidth, 150.0f);
        settings.resetStatsButton.setSize(rightColumnWidth, 150.0f);
        if (GameDependencies.sharedSettings.canEditPrivacy) {
            settings.changePrivacyButton.setSize(rightColumnWidth, 150.0f);
        }
        // Placement must follow finish, because drawLeftColumn reads row Y and x fields from this
        // path.
        drawLeftColumn(settings);
    }

    /**
     * Builds the landscape path with taller rows, sizes the controls, and places them through
     * drawRightColumn.
     */
    public static void drawLandscape(SettingsScene settings) {
        float controlHeight;
        float midX;
        // The row width has an 80 margin on each side. For a width of 1920: 1920 - 160 = 1760, and
        // controlHeight = 1760 / 3 ≈ 586.7.
        float rowWidth = settings.width - (80.0f * 2.0f);
        controlHeight = rowWidth / 3.0f;
        path.reset();
        path.addX(0.0f);
        path.addY(40.0f);
        midX = (settings.width + 0.0f + 0.0f) / 2.0f;
        path.addX(midX);
        path.addX(settings.width + 0.0f - 40.0f);
        path.addX(settings.width + 0.0f);
        // Adds an x entry offset by controlHeight from path.midX, read back as path.midX, which
        // the sizes below use.
        path.addX(path.midX + controlHeight);
        path.addY(40.0f);
        path.addY(controlHeight);
        path.addY(40.0f);
        path.addY(controlHeight);
        path.addBase(settings.contentHeight());
        path.addOffset(-20.0f);
        path.addOffset(-225.0f);
        path.addOffset(-20.0f);
        path.addOffset(-20.0f);
        // The previews' row is 75 taller than controlHeight. drawLeftLabel's 75 offset matches
        // this.
        path.addOffset(-controlHeight - 75.0f);
        path.addOffset(-20.0f);
        path.addOffset(-20.0f);
        path.addOffset(-225.0f);
        path.addOffset(-20.0f);
        LayoutHelper.pushValues(path, -20.0f, -225.0f, -20.0f, -20.0f);
        LayoutHelper.pushValues(path, -225.0f, -20.0f, -20.0f, -225.0f);
        LayoutHelper.pushValues(path, -20.0f, -20.0f, -225.0f, -20.0f);
        LayoutHelper.pushValues(path, -20.0f, -225.0f, -20.0f, -20.0f);
        LayoutHelper.pushValues(path, -225.0f, -20.0f, -20.0f, -150.0f);
        LayoutHelper.pushValues(path, -20.0f, -20.0f, -150.0f, -20.0f);
        LayoutHelper.pushValues(path, -20.0f, -150.0f, -20.0f, -20.0f);
        path.addOffset(-150.0f);
        path.addOffset(-20.0f);
        if (GameDependencies.sharedSettings.canEditPrivacy) {
            path.addOffset(-20.0f);
            path.addOffset(-150.0f);
            path.addOffset(-20.0f);
        }
        path.finish();
        float rightColumnRight = path.right;
        float rightColumnWidth = rightColumnRight - path.midX;
        // The lower visibility and stats rows use this width, from the middle (path.left) to the
        // right, beside their labels. The upper rows span from midX, the left margin.
        float leftColumnWidth = rightColumnRight - path.left;
        // Unlike portrait, the preview side here is fourthX minus bottom.
        float expandedHeight = path.fourthX - path.bottom;
        settings.cameraView.setSize(settings.width, settings.contentHeight());
        settings.cameraView.scrollTo(path.currentY() - settings.offsetY());
        settings.cardFrontPreview.view.setSize(expandedHeight, expandedHeight);
        settings.cardBackPreview.setSize(expandedHeight, expandedHeight);
        settings.backgroundPreview.rebuild();
        settings.backgroundPreview.view.setSize(expandedHeight, expandedHeight);
        settings.cardCountGroup.setSize(rightColumnWidth, 150.0f);
        settings.layoutGroup.setSize(rightColumnWidth, 150.0f);
        settings.handGroup.setSize(rightColumnWidth, 150.0f);
        // The Vegas group spans fourthX minus midX, and the reset button spans secondX minus
        // thirdX on the same row 5, where drawRightColumn places it at thirdX.
        settings.cumulativeVegasGroup.setSize(path.fourthX - path.midX, 150.0f);
        settings.resetVegasButton.setSize(path.secondX - path.thirdX, 150.0f);
        settings.autoCompleteGroup.setSize(rightColumnWidth, 150.0f);
        settings.noMoreMovesAlertGroup.setSize(rightColumnWidth, 150.0f);
        settings.noMoreMovesDealGroup.setSize(rightColumnWidth, 150.0f);
        settings.orientationGroup.setSize(rightColumnWidth, 150.0f);
        settings.showMovesGroup.setSize(leftColumnWidth, 150.0f);
        settings.showScoreGroup.setSize(leftColumnWidth, 150.0f);
        settings.showTimerGroup.setSize(leftColumnWidth, 150.0f);
        settings.resetStatsButton.setSize(leftColumnWidth, 150.0f);
        if (GameDependencies.sharedSettings.canEditPrivacy) {
            settings.changePrivacyButton.setSize(leftColumnWidth, 150.0f);
        }
        // Placement reads this finished path, so it cannot come before finish.
        drawRightColumn(settings);
    }

    /**
     * Places portrait controls. Carousels go through BarDrawer at x = path.left, and plain views
     * get their row Y plus cameraView's height, so the size and scroll set earlier in drawPortrait
     * must already be applied.
     */
    public static void drawLeftColumn(SettingsScene settings) {
        BarDrawer.placeCarousel(settings.cameraView, path.row1Y, settings.cardCountGroup, path.left);
        // The three row-2 previews sit side by side at top, fourthX and secondX.
        settings.cardBackPreview.setPosition((path.top), path.row2Y + settings.cameraView.getHeight());
        settings.cardFrontPreview.view.setPosition(path.fourthX, path.row2Y + settings
                .cameraView.getHeight());
        // The background preview is rebuilt a second time here, after drawPortrait sized it, just
        // before it is positioned.
        settings.backgroundPreview.rebuild();
        settings.backgroundPreview.view.setPosition((path.secondX), path.row2Y + settings
                .cameraView.getHeight());
        BarDrawer.placeCarousel(settings.cameraView, path.row3Y, settings.layoutGroup, (path.left));
        BarDrawer.placeCarousel(settings.cameraView, path.row4Y, settings.handGroup, (path.left));
        BarDrawer.placeCarousel(settings.cameraView, path.row5Y, settings.cumulativeVegasGroup, (path.left));
        // Shares row 5 with cumulativeVegasGroup and starts at secondX, matching the width set in
        // drawPortrait.
        settings.resetVegasButton.setPosition((path.secondX), path.row5Y + settings
                .cameraView.getHeight());
        BarDrawer.placeCarousel(settings.cameraView, path.row6Y, settings.autoCompleteGroup, (path.left));
        BarDrawer.placeCarousel(settings.cameraView, path.row7Y, settings.noMoreMovesAlertGroup, (path.left));
        BarDrawer.placeCarousel(settings.cameraView, path.row8Y, settings.noMoreMovesDealGroup, (path.left));
        BarDrawer.placeCarousel(settings.cameraView, path.row9Y, settings.orientationGroup, (path.left));
        BarDrawer.placeCarousel(settings.cameraView, path.row10Y, settings.showMovesGroup,
                path.left);
        BarDrawer.placeCarousel(settings.cameraView, path.row11Y, settings.showScoreGroup,
                path.left);
        BarDrawer.placeCarousel(settings.cameraView, path.row12Y, settings.showTimerGroup,
                path.left);
        settings.resetStatsButton.setPosition((path.left), path.row13Y + settings
                .cameraView.getHeight());
        // Skipped without privacy, since path.row14Y then has no row behind it.
        if (GameDependencies.sharedSettings.canEditPrivacy) {
            settings.changePrivacyButton.setPosition((path.left), path.row14Y + settings
                    .cameraView.getHeight());
        }
    }

    /**
     * Places the controls for the landscape path. Upper rows start at midX. Rows 10 and up start
     * at path.left, which matches their narrower size.
     */
    public static void drawRightColumn(SettingsScene settings) {
        BarDrawer.placeCarousel(settings.cameraView, path.row1Y, settings.cardCountGroup, path.midX);
        // The row-2 previews here start at midX, bottom and thirdX, the x fields from which
        // drawLandscape derived the preview side and button widths.
        settings.cardBackPreview.setPosition((path.midX), path.row2Y + settings.cameraView.getHeight());
        settings.cardFrontPreview.view.setPosition(path.bottom, path.row2Y + settings
                .cameraView.getHeight());
        settings.backgroundPreview.rebuild();
        settings.backgroundPreview.view.setPosition((path.thirdX), path.row2Y + settings
                .cameraView.getHeight());
        BarDrawer.placeCarousel(settings.cameraView, path.row3Y, settings.layoutGroup, path.midX);
        BarDrawer.placeCarousel(settings.cameraView, path.row4Y, settings.handGroup, path.midX);
        BarDrawer.placeCarousel(settings.cameraView, path.row5Y, settings.cumulativeVegasGroup, path.midX);
        // Placed at thirdX, the left edge of the width that drawLandscape gave the reset button.
        settings.resetVegasButton.setPosition((path.thirdX), path.row5Y + settings
                .cameraView.getHeight());
        BarDrawer.placeCarousel(settings.cameraView, path.row6Y, settings.autoCompleteGroup, path.midX);
        BarDrawer.placeCarousel(settings.cameraView, path.row7Y, settings.noMoreMovesAlertGroup, path.midX);
        BarDrawer.placeCarousel(settings.cameraView, path.row8Y, settings.noMoreMovesDealGroup, path.midX);
        BarDrawer.placeCarousel(settings.cameraView, path.row9Y, settings.orientationGroup, path.midX);
        BarDrawer.placeCarousel(settings.cameraView, path.row10Y, settings.showMovesGroup,
                path.left);
        BarDrawer.placeCarousel(settings.cameraView, path.row11Y, settings.showScoreGroup,
                path.left);
        BarDrawer.placeCarousel(settings.cameraView, path.row12Y, settings.showTimerGroup,
                path.left);
        settings.resetStatsButton.setPosition((path.left), path.row13Y + settings
                .cameraView.getHeight());
        if (GameDependencies.sharedSettings.canEditPrivacy) {
            settings.changePrivacyButton.setPosition((path.left), path.row14Y + settings
                    .cameraView.getHeight());
        }
    }

    /**
     * Draws one label centred horizontally on path.left, 30 above its row's control entry, offset
     * by cameraView's height like the controls.
     */
    public static void drawRightLabel(Canvas canvas, SettingsScene settings, String text, int index) {
        Paint paint = PaintFactory.createPaint(0.7f, MaterialColors.BLUE_GREY_900);
        TextMetrics metrics = PaintFactory.metrics;
        metrics.measure(paint, text);
        // metrics is the shared PaintFactory instance, so width and height come from the measure
        // call just above; moving that call would read another label's size.
        float x = path.left - metrics.width / 2.0f;
        // each row takes three entries; the middle one holds the row's control
        float y = path.points.get(index * 3 - 2).start - 30.0f + metrics.height / 2.0f;
        // Adds cameraView's height, as the control placement does, so labels stay beside their
        // controls.
        paint.drawText(canvas, metrics, x, y + settings.cameraView.getHeight());
    }

    /**
     * Draws a label starting at path.midX, 75 above its row's entry. With an entry start of 500
     * and a text height of 40, y = 500 - 75 + 20 = 445 before cameraView's height is added.
     */
    public static void drawLeftLabel(Canvas canvas, SettingsScene settings, String text, int index) {
        Paint paint = PaintFactory.createPaint(0.7f, MaterialColors.BLUE_GREY_900);
        TextMetrics metrics = PaintFactory.metrics;
        metrics.measure(paint, text);
        float x = path.midX;
        // Row 1 reads entry 1 and row 14 reads entry 40, so labelling row 14 needs the privacy
        // triple to be in the path.
        float y = path.points.get(index * 3 - 2).start - 75.0f + metrics.height / 2.0f;
        paint.drawText(canvas, metrics, x, y + settings.cameraView.getHeight());
    }

    /**
     * Labels every row at midX with the 75 offset. Rows 1–13 are always drawn, and Privacy only
     * under the same condition used when the path was built.
     */
    public static void drawLeftLabels(Canvas canvas, SettingsScene settings) {
        drawLeftLabel(canvas, settings, "Deal", 1);
        drawLeftLabel(canvas, settings, "Theme", 2);
        drawLeftLabel(canvas, settings, "Layout", 3);
        drawLeftLabel(canvas, settings, "Deck On", 4);
        drawLeftLabel(canvas, settings, "Cumulative Vegas Score", 5);
        drawLeftLabel(canvas, settings, "Auto Complete", 6);
        drawLeftLabel(canvas, settings, "Alert If No More Moves", 7);
        drawLeftLabel(canvas, settings, "No More Moves New Deal", 8);
        drawLeftLabel(canvas, settings, "Screen Orientation", 9);
        drawLeftLabel(canvas, settings, "Moves", 10);
        drawLeftLabel(canvas, settings, "Score", 11);
        drawLeftLabel(canvas, settings, "Timer", 12);
        drawLeftLabel(canvas, settings, "Statistics", 13);
        if (GameDependencies.sharedSettings.canEditPrivacy) {
            drawLeftLabel(canvas, settings, "Privacy", 14);
        }
    }

    /**
     * Rows 1–9 use drawRightLabel and rows 10–14 use drawLeftLabel. This follows drawRightColumn,
     * which moves rows 10 and up to path.left.
     */
    public static void drawRightLabels(Canvas canvas, SettingsScene settings) {
        drawRightLabel(canvas, settings, "Deal", 1);
        drawRightLabel(canvas, settings, "Theme", 2);
        drawRightLabel(canvas, settings, "Layout", 3);
        drawRightLabel(canvas, settings, "Deck On", 4);
        drawRightLabel(canvas, settings, "Cumulative Vegas Score", 5);
        drawRightLabel(canvas, settings, "Auto Complete", 6);
        drawRightLabel(canvas, settings, "Alert If No More Moves", 7);
        drawRightLabel(canvas, settings, "No More Moves New Deal", 8);
        drawRightLabel(canvas, settings, "Screen Orientation", 9);
        // From here the label switches to the midX position and the 75 offset, while the rows
        // above are centred on path.left with a 30 offset.
        drawLeftLabel(canvas, settings, "Moves", 10);
        drawLeftLabel(canvas, settings, "Score", 11);
        drawLeftLabel(canvas, settings, "Timer", 12);
        drawLeftLabel(canvas, settings, "Statistics", 13);
        if (GameDependencies.sharedSettings.canEditPrivacy) {
            drawLeftLabel(canvas, settings, "Privacy", 14);
        }
    }
}
