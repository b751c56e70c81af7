/*
 * Positions every part of a solitaire game screen: the message banner, the background and
 * foreground divider rows, the status line, the stock, the waste, four foundations and seven
 * tableau piles. Where each part goes depends on whether the device is compact and on the
 * deck-position settings. layout picks one of four layout methods. Each one sizes the cards with
 * resizeTiles, then sizes the piles and their touch bounds with sizeButtons, then rebuilds the
 * shared static sheet grid and places everything on its lines. That call order matters:
 * sizeButtons reads the first card's size, and the grid rows read the stock's new height.
 */
package app.layout;

import app.cards.DividerRow;
import app.cards.LayoutState;
import app.cards.PlayingCard;
import app.pile.Pile;
import app.pile.StockPile;
import app.settings2.GameDependencies;

import app.codec.Deck;

import app.ui.theme.ThemedComponent;

import fonts.PaintFactory;

import screen.Screen;

import grid.PathBuilder;

import assets.Localization;

import graphics.Camera;

import solitaire.screen.SolitaireGameScreen;

import java.util.Iterator;

import graphics.Paint;
import graphics.TextMetrics;

import banner.Notifier;

import app.enums.DeckPositions;

import platform.Device;

import touch.Bounds;
import ui.ButtonState;

/**
 * Has only static members, so every method works on the screen passed in plus the one shared sheet
 * grid.
 */
public final class BoardLayout {

    //region Fields

    public static final PathBuilder sheet = new PathBuilder();

    //endregion

    //region Methods

    public static void layout(final SolitaireGameScreen root) {
        // Phone and tablet end up in the same four layouts. The two branches are identical and
        // pick only by compact mode and deck position.
        if (Device.isTablet()) {
            // Compact devices get the two layouts whose card width comes from the viewport width;
            // the others size cards from the viewport height.
            if (Device.isCompact()) {
                // isDeckOnSide checks compactness itself, so in this compact branch settings
                // ordinal 2 yields false and selects layoutCompactRight.
                if (isDeckOnSide()) {
                    layoutCompactLeft(root);
                }
                else {
                    layoutCompactRight(root);
                }
            }
            else {
                if (isDeckOnSide()) {
                    layoutLeftTall(root);
                }
                else {
                    layoutRightTall(root);
                }
            }
        }
        else {
            if (Device.isCompact()) {
                if (isDeckOnSide()) {
                    layoutCompactLeft(root);
                }
                else {
                    layoutCompactRight(root);
                }
            }
            else {
                if (isDeckOnSide()) {
                    layoutLeftTall(root);
                }
                else {
                    layoutRightTall(root);
                }
            }
        }
    }

    /**
     * Builds a ten-gap grid with the tableau row across the middle, waste and stock in one side
     * column and the four foundations stacked in the opposite side column.
     */
    public static void layoutLeftTall(final SolitaireGameScreen root) {
        final Notifier messageBanner = root.messageBanner;
        final LayoutState statusPanel = root.statusPanel;
        final StockPile stock = root.stock;
        final ButtonState waste = root.waste;
        final Camera camera = ThemedComponent.camera;

        // Cards geometry.
        float tileWidth = (camera.viewportHeight / 4f * 211f / 286f);
        // The formula equals 10 × tileWidth: nine card columns plus ten gaps of a tenth of a card.
        // Example on a 1280×720 viewport: tileWidth = 720/4 × 211/286 ≈ 132.8, so gridWidth ≈ 1328
        // exceeds 1280, tileWidth becomes 128, and the grid fills the width exactly.
        float gridWidth = tileWidth * 0.1f * 10f + 9f * tileWidth;
        if (gridWidth > camera.viewportWidth) {
            tileWidth = camera.viewportWidth / 10f;
            gridWidth = camera.viewportWidth;
        }

        //  Grow cards.
        resizeTiles(root, 0.9f * tileWidth);

        //  Grow the buttons.
        sizeButtons(root, tileWidth);

        //  Fit the grid to the screen width.
        PathBuilder sheet = BoardLayout.sheet;
        // The grid is one static object shared by every layout call, so it is reset before the new
        // lines are added.
        sheet.reset();

        // gridX is the side margin that centers the grid; it is zero when the width was clamped
        // above.
        float gridX = (camera.viewportWidth - gridWidth) / 2f;
        sheet.addColumnLine(Screen.getLeft() + gridX);
        // Ten gap weights of 0.01 alternate with nine card weights of 0.1, totalling 1. Against a
        // grid 10 tileWidth wide, 0.1 is one card width and 0.01 one gap.
        sheet.addColumnWeight(0.01f);
        sheet.addColumnWeight(0.1f);
        sheet.addColumnWeight(0.01f);
        sheet.addColumnWeight(0.1f);
        sheet.addColumnWeight(0.01f);
        sheet.addColumnWeight(0.1f);
        sheet.addColumnWeight(0.01f);
        sheet.addColumnWeight(0.1f);
        sheet.addColumnWeight(0.01f);
        sheet.addColumnWeight(0.1f);
        sheet.addColumnWeight(0.01f);
        sheet.addColumnWeight(0.1f);
        sheet.addColumnWeight(0.01f);
        sheet.addColumnWeight(0.1f);
        sheet.addColumnWeight(0.01f);
        sheet.addColumnWeight(0.1f);
        sheet.addColumnWeight(0.01f);
        sheet.addColumnWeight(0.1f);
        sheet.addColumnWeight(0.01f);
        sheet.addColumnLine(Screen.getRight() - gridX);

        float centerX = Screen.getCenterX();
        float centerY = camera.position.y;
        // cardHeight is read after sizeButtons has resized the piles, so it reflects this call's
        // tileWidth.
        float cardHeight = stock.height;
        // The rows that follow each read an earlier row (sheet.y0, y1, y2), so they must be added
        // top to bottom. They form a 75-unit banner row, a 75-unit status row, then a card-height
        // row whose lower line y3 holds the tableaus.
        sheet.addRowLine(Screen.getTop());
        sheet.addRowLine(sheet.y0 - 75f);
        sheet.addRowLine(sheet.y1 - 75f);
        sheet.addRowLine(sheet.y2 - cardHeight);
        sheet.addRowLine(centerY + cardHeight / 4f);
        sheet.addRowLine(centerY - cardHeight * 1.3f);
        sheet.addRowLine(Screen.getBottom());

        sheet.build();

        // The banner fills the first row: top at y1, height y0 − y1, which is 75.
        messageBanner.top = sheet.y1;
        messageBanner.barHeight = sheet.y0 - sheet.y1;
        // The divider row spans from tableau line x3 to x16, centered horizontally on the screen
        // and vertically within the banner row.
        float ledgerWidth = sheet.x16 - sheet.x3;
        DividerRow backgroundLayer = root.backgroundLayer;
        backgroundLayer.width = ledgerWidth;
        backgroundLayer.offsetX = centerX - ledgerWidth / 2f;
        backgroundLayer.offsetY = (sheet.y0 + sheet.y1) / 2f - backgroundLayer.dividerSize() / 2f;

        // statusY is the middle of the status row between y1 and y2.
        float statusY = (sheet.y1 + sheet.y2) / 2f;
        Paint measuredStyle = PaintFactory.createPaint(0.65f);
        TextMetrics ledgerMetrics = PaintFactory.metrics;
        // The sample text is measured only to read its height, which is used to center the
        // status text vertically in its row.
        ledgerMetrics.measure(measuredStyle, "Moves: ");
        statusPanel.y = statusY + ledgerMetrics.height / 2f;
        statusPanel.width = ledgerWidth;

        // Position hand.
        float handOffset = (camera.viewportHeight - 4f * cardHeight) / 10f;
        float handGap = 3f * handOffset;
        float handY2 = centerY + cardHeight + handGap;
        float handY3 = centerY + handOffset;
        float handY4 = centerY - cardHeight - handOffset;
        float handY5 = centerY - 2f * cardHeight - handGap;

        // deckOnLeft only mirrors sides within this layout; which layout runs is decided from
        // deckOnTopOrSide through isDeckOnSide.
        final boolean mirrored = GameDependencies.sharedSettings.deckOnLeft;
        final Deck<Pile> foundationPiles = root.foundationPiles;
        // With deckOnLeft, waste and stock take line x1 and the foundations line x17; otherwise
        // the two sides swap.
        if (mirrored) {
            waste.setPosition(sheet.x1, sheet.y4);
            stock.setPosition(sheet.x1, sheet.y5);
            foundationPiles.get(0).setPosition(sheet.x17, handY2);
            foundationPiles.get(1).setPosition(sheet.x17, handY3);
            foundationPiles.get(2).setPosition(sheet.x17, handY4);
            foundationPiles.get(3).setPosition(sheet.x17, handY5);
        }
        else {
            waste.setPosition(sheet.x17, sheet.y4);
            stock.setPosition(sheet.x17, sheet.y5);
            foundationPiles.get(0).setPosition(sheet.x1, handY2);
            foundationPiles.get(1).setPosition(sheet.x1, handY3);
            foundationPiles.get(2).setPosition(sheet.x1, handY4);
            foundationPiles.get(3).setPosition(sheet.x1, handY5);
        }

        // Position body.
        final Deck<Pile> tableaus = root.tableauPiles;
        // The seven tableaus take the odd lines x3 to x15 between the two side columns, all on row
        // line y3.
        tableaus.get(0).setPosition(sheet.x3, sheet.y3);
        tableaus.get(1).setPosition(sheet.x5, sheet.y3);
        tableaus.get(2).setPosition(sheet.x7, sheet.y3);
        tableaus.get(3).setPosition(sheet.x9, sheet.y3);
        tableaus.get(4).setPosition(sheet.x11, sheet.y3);
        tableaus.get(5).setPosition(sheet.x13, sheet.y3);
        tableaus.get(6).setPosition(sheet.x15, sheet.y3);

        // Both sides of this layout use the upward placeholder unflipped. The foreground divider
        // stays hidden, since only the compact layouts show it.
        stock.stockTexture = Localization.get("stock_placeholder_up");
        stock.flipX = false;

        root.foregroundLayer.visible = false;
    }

    /**
     * Builds a grid seven cards wide with the stock, waste and foundations in one row above the
     * row of seven tableaus.
     */
    public static void layoutRightTall(final SolitaireGameScreen root) {
        final Notifier messageBanner = root.messageBanner;
        final LayoutState statusPanel = root.statusPanel;
        final StockPile stock = root.stock;
        final ButtonState waste = root.waste;
        final Camera camera = ThemedComponent.camera;

        // Cards geometry.
        float tileWidth = (camera.viewportHeight / 4f * 211f / 286f);
        // The width is seven cards plus eight gaps of a tenth of a card, 7.8 × tileWidth. Example
        // on 1280×720: tileWidth ≈ 132.8 and the grid ≈ 1035.8 fits, leaving gridX ≈ 122.1 on each
        // side. On a narrower viewport tileWidth becomes viewportWidth / 7.8.
        float gridWidth = 0.1f * tileWidth * 8f + 7f * tileWidth;
        if (gridWidth > camera.viewportWidth) {
            tileWidth = camera.viewportWidth / 7.8f;
            gridWidth = camera.viewportWidth;
        }

        // Grow cards.
        resizeTiles(root, 0.9f * tileWidth);

        //  Grow the buttons.
        sizeButtons(root, tileWidth);

        //  Fit the grid to the screen width.
        PathBuilder sheet = BoardLayout.sheet;
        sheet.reset();

        float gridX = (camera.viewportWidth - gridWidth) / 2f;
        sheet.addColumnLine(Screen.getLeft() + gridX);
        // 0.012820513 is 0.1/7.8 and 0.12820512 is 1/7.8. The eight gaps and seven cards total 1,
        // matching the 7.8-tile grid.
        sheet.addColumnWeight(0.012820513f);
        sheet.addColumnWeight(0.12820512f);
        sheet.addColumnWeight(0.012820513f);
        sheet.addColumnWeight(0.12820512f);
        sheet.addColumnWeight(0.012820513f);
        sheet.addColumnWeight(0.12820512f);
        sheet.addColumnWeight(0.012820513f);
        sheet.addColumnWeight(0.12820512f);
        sheet.addColumnWeight(0.012820513f);
        sheet.addColumnWeight(0.12820512f);
        sheet.addColumnWeight(0.012820513f);
        sheet.addColumnWeight(0.12820512f);
        sheet.addColumnWeight(0.012820513f);
        sheet.addColumnWeight(0.12820512f);
        sheet.addColumnWeight(0.012820513f);
        sheet.addColumnLine(Screen.getRight() - gridX);

        float cardHeight = stock.height;
        // After the two 75-unit rows come a card-height top row, a 10-unit gap and a card-height
        // tableau row, each line read from the one before.
        sheet.addRowLine(Screen.getTop());
        sheet.addRowLine(sheet.y0 - 75f);
        sheet.addRowLine(sheet.y1 - 75f);
        sheet.addRowLine(sheet.y2 - cardHeight);
        sheet.addRowLine(sheet.y3 - 10f);
        sheet.addRowLine(sheet.y4 - cardHeight);
        sheet.addRowLine(Screen.getBottom());

        sheet.build();

        messageBanner.top = sheet.y1;
        messageBanner.barHeight = sheet.y0 - sheet.y1;
        // The banner background spans x1 to x14 and is centered on the screen.
        float ledgerWidth = sheet.x14 - sheet.x1;
        float ledgerX = Screen.getCenterX() - ledgerWidth / 2;
        DividerRow backgroundLayer = root.backgroundLayer;
        backgroundLayer.width = ledgerWidth;
        backgroundLayer.offsetX = ledgerX;
        backgroundLayer.offsetY = (sheet.y0 + sheet.y1) / 2f - backgroundLayer.dividerSize() / 2f;

        float statusY = (sheet.y1 + sheet.y2) / 2f;
        Paint measuredStyle = PaintFactory.createPaint(0.65f);
        TextMetrics ledgerMetrics = PaintFactory.metrics;
        ledgerMetrics.measure(measuredStyle, "Moves: ");
        statusPanel.y = statusY + ledgerMetrics.height / 2f;
        statusPanel.width = ledgerWidth;

        // Position hand.
        final boolean mirrored = GameDependencies.sharedSettings.deckOnLeft;
        final Deck<Pile> foundationPiles = root.foundationPiles;
        // With deckOnLeft, stock and waste take x1 and x3 and the foundations x7 to x13. Otherwise
        // the foundations take x1 to x7, the waste x9 and the stock x13, leaving x11 empty, and
        // the stock image is flipped horizontally.
        if (mirrored) {
            stock.setPosition(sheet.x1, sheet.y3);
            waste.setPosition(sheet.x3, sheet.y3);
            foundationPiles.get(0).setPosition(sheet.x7, sheet.y3);
            foundationPiles.get(1).setPosition(sheet.x9, sheet.y3);
            foundationPiles.get(2).setPosition(sheet.x11, sheet.y3);
            foundationPiles.get(3).setPosition(sheet.x13, sheet.y3);

            // Localize.
            stock.stockTexture = Localization.get("stock_placeholder");
            stock.flipX = false;
        }
        else {
            stock.setPosition(sheet.x13, sheet.y3);
            waste.setPosition(sheet.x9, sheet.y3);
            foundationPiles.get(0).setPosition(sheet.x1, sheet.y3);
            foundationPiles.get(1).setPosition(sheet.x3, sheet.y3);
            foundationPiles.get(2).setPosition(sheet.x5, sheet.y3);
            foundationPiles.get(3).setPosition(sheet.x7, sheet.y3);

            // Localize.
            stock.stockTexture = Localization.get("stock_placeholder");
            stock.flipX = true;
        }
        // Hidden here as in layoutLeftTall; only the compact layouts show the foreground divider.
        root.foregroundLayer.visible = false;

        // Position the body.
        final Deck<Pile> tableaus = root.tableauPiles;
        // The seven tableaus sit on the odd lines x1 to x13 along row y5, below the top row and
        // its 10-unit gap.
        tableaus.get(0).setPosition(sheet.x1, sheet.y5);
        tableaus.get(1).setPosition(sheet.x3, sheet.y5);
        tableaus.get(2).setPosition(sheet.x5, sheet.y5);
        tableaus.get(3).setPosition(sheet.x7, sheet.y5);
        tableaus.get(4).setPosition(sheet.x9, sheet.y5);
        tableaus.get(5).setPosition(sheet.x11, sheet.y5);
        tableaus.get(6).setPosition(sheet.x13, sheet.y5);
    }

    /**
     * Compact layout sized from the viewport width. The rows run banner, status line, foundations,
     * foreground divider, then tableaus, with waste and stock stacked in an edge column further
     * down.
     */
    public static void layoutCompactLeft(final SolitaireGameScreen root) {
        final Notifier messageBanner = root.messageBanner;
        final LayoutState statusPanel = root.statusPanel;
        final StockPile stock = root.stock;
        final ButtonState waste = root.waste;
        final Camera camera = ThemedComponent.camera;

        // Cards geometry.
        float tileWidth = camera.viewportWidth / 8.2f;

        //  Grow cards.
        resizeTiles(root, 0.9f * tileWidth);

        //  Grow the buttons.
        sizeButtons(root, tileWidth);

        //  Fit the grid to the screen width.
        PathBuilder sheet = BoardLayout.sheet;
        sheet.reset();

        float centerX = Screen.getCenterX();
        float centerY = camera.position.y;

        sheet.addColumnLine(Screen.getLeft());

        sheet.addColumnWeight(0.14634147f);
        sheet.addColumnWeight(0.12195122f);
        sheet.addColumnWeight(0.12195122f);
        sheet.addColumnWeight(0.12195122f);
        sheet.addColumnWeight(0.12195122f);
        sheet.addColumnWeight(0.12195122f);
        sheet.addColumnWeight(0.12195122f);
        sheet.addColumnWeight(0.12195122f);

        sheet.addColumnLine(Screen.getRight());
        float cardHeight = stock.height;
        sheet.addRowLine(Screen.getTop());
        // The lines step down 100, 50 and 100 units, then a card height, two 50-unit steps around
        // y5 (where the foreground divider is centered), then another card height ending at y7.
        sheet.addRowLine(sheet.y0 - 100f);
        sheet.addRowLine(sheet.y1 - 50f);
        sheet.addRowLine(sheet.y2 - 100f);
        sheet.addRowLine(sheet.y3 - cardHeight);
        sheet.addRowLine(sheet.y4 - 50f);
        sheet.addRowLine(sheet.y5 - 50f);
        sheet.addRowLine(sheet.y6 - cardHeight);

        float halfCardHeight = cardHeight / 2;
        // y8 is half a card above the camera center unless that is less than half a card below y7;
        // it is then pushed down to y7 − halfCardHeight. Example: y7 = centerY + 20 and cardHeight
        // 100 give min(centerY + 50, centerY − 30), so y8 = centerY − 30. y9 is two card heights
        // lower.
        sheet.addRowLine(Math.min(centerY + halfCardHeight, sheet.y7 - halfCardHeight));
        sheet.addRowLine(sheet.y8 - cardHeight * 2f);
        sheet.addRowLine(Screen.getBottom());
        sheet.build();

        // Position the banner and the background.
        messageBanner.top = sheet.y1;
        messageBanner.barHeight = sheet.y0 - sheet.y1;
        float leftEdge = sheet.x0;
        float rightEdge = sheet.x7;
        float ledgerWidth = rightEdge - leftEdge;
        float ledgerX = centerX - ledgerWidth / 2;
        DividerRow backgroundLayer = root.backgroundLayer;
        backgroundLayer.width = ledgerWidth;
        backgroundLayer.offsetX = ledgerX;
        backgroundLayer.offsetY = (sheet.y0 + sheet.y1) / 2f - backgroundLayer.dividerSize() / 2f;


        // Position the status line.
        statusPanel.y = sheet.y2;
        statusPanel.width = ledgerWidth;

        // Position the hand.
        final boolean mirrored = GameDependencies.sharedSettings.deckOnLeft;
        final Deck<Pile> foundationPiles = root.foundationPiles;
        final Deck<Pile> tableaus = root.tableauPiles;
        // deckOnLeft puts waste and stock at the left edge x0, so the tableaus take x1 to x7,
        // after the wider first column.
        if (mirrored) {
            waste.setPosition(sheet.x0, sheet.y8);
            stock.setPosition(sheet.x0, sheet.y9);
            // The foundations are spaced exactly one tileWidth apart, starting 2 × tileWidth left
            // of centerX, in both branches. That spacing equals each pile's width from
            // sizeButtons, so neighbours touch.
            foundationPiles.get(0).setPosition(centerX - tileWidth * 2f, sheet.y4);
            foundationPiles.get(1).setPosition(centerX - tileWidth, sheet.y4);
            foundationPiles.get(2).setPosition(centerX, sheet.y4);
            foundationPiles.get(3).setPosition(centerX + tileWidth, sheet.y4);

            tableaus.get(0).setPosition(sheet.x1, sheet.y7);
            tableaus.get(1).setPosition(sheet.x2, sheet.y7);
            tableaus.get(2).setPosition(sheet.x3, sheet.y7);
            tableaus.get(3).setPosition(sheet.x4, sheet.y7);
            tableaus.get(4).setPosition(sheet.x5, sheet.y7);
            tableaus.get(5).setPosition(sheet.x6, sheet.y7);
            tableaus.get(6).setPosition(sheet.x7, sheet.y7);
        }
        else {
            // dx is the width of the wider first column. Shifting every tableau left by dx makes
            // the first one start at x0, and waste and stock go one tileWidth in from the right
            // line x8.
            float dx = sheet.x1 - sheet.x0;
            waste.setPosition(sheet.x8 - tileWidth, sheet.y8);
            stock.setPosition(sheet.x8 - tileWidth, sheet.y9);
            foundationPiles.get(0).setPosition(centerX - tileWidth * 2f, sheet.y4);
            foundationPiles.get(1).setPosition(centerX - tileWidth, sheet.y4);
            foundationPiles.get(2).setPosition(centerX, sheet.y4);
            foundationPiles.get(3).setPosition(centerX + tileWidth, sheet.y4);

            tableaus.get(0).setPosition(sheet.x1 - dx, sheet.y7);
            tableaus.get(1).setPosition(sheet.x2 - dx, sheet.y7);
            tableaus.get(2).setPosition(sheet.x3 - dx, sheet.y7);
            tableaus.get(3).setPosition(sheet.x4 - dx, sheet.y7);
            tableaus.get(4).setPosition(sheet.x5 - dx, sheet.y7);
            tableaus.get(5).setPosition(sheet.x6 - dx, sheet.y7);
            tableaus.get(6).setPosition(sheet.x7 - dx, sheet.y7);
        }

        // Localize.
        stock.stockTexture = Localization.get("stock_placeholder_up");
        stock.flipX = false;

        // Position the foreground.
        DividerRow foregroundLayer = root.foregroundLayer;
        // The foreground divider takes the banner background's width and x, and is centered on
        // line y5 between the foundation and tableau rows.
        foregroundLayer.width = ledgerWidth;
        foregroundLayer.offsetX = ledgerX;
        foregroundLayer.offsetY = sheet.y5 - foregroundLayer.dividerSize() / 2f;
        foregroundLayer.visible = true;
    }

    /**
     * Compact layout with seven card columns at viewportWidth / 7. It has a single row of stock,
     * waste and foundations, the foreground divider, then the tableau row.
     */
    public static void layoutCompactRight(final SolitaireGameScreen root) {
        final Notifier messageBanner = root.messageBanner;
        final LayoutState statusPanel = root.statusPanel;
        final StockPile stock = root.stock;
        final ButtonState waste = root.waste;
        final Camera camera = ThemedComponent.camera;

        // Cards geometry.
        float tileWidth = camera.viewportWidth / 7.0f;

        //  Grow cards.
        resizeTiles(root, 0.9f * tileWidth);

        //  Grow the buttons.
        sizeButtons(root, tileWidth);

        //  Fit the grid to the screen width.
        PathBuilder sheet = BoardLayout.sheet;
        sheet.reset();

        sheet.addColumnLine(Screen.getLeft());
        // Each weight is 1/7 (0.14285715), one tileWidth at the full viewport width.
        sheet.addColumnWeight(0.14285715f);
        sheet.addColumnWeight(0.14285715f);
        sheet.addColumnWeight(0.14285715f);
        sheet.addColumnWeight(0.14285715f);
        sheet.addColumnWeight(0.14285715f);
        sheet.addColumnWeight(0.14285715f);
        sheet.addColumnLine(Screen.getRight());
        float cardHeight = stock.height;
        // The row lines are the same as in layoutCompactLeft down to y7, then the screen bottom.
        sheet.addRowLine(Screen.getTop());
        sheet.addRowLine(sheet.y0 - 100f);
        sheet.addRowLine(sheet.y1 - 50f);
        sheet.addRowLine(sheet.y2 - 100f);
        sheet.addRowLine(sheet.y3 - cardHeight);
        sheet.addRowLine(sheet.y4 - 50f);
        sheet.addRowLine(sheet.y5 - 50f);
        sheet.addRowLine(sheet.y6 - cardHeight);
        sheet.addRowLine(Screen.getBottom());
        sheet.build();

        messageBanner.top = sheet.y1;
        messageBanner.barHeight = sheet.y0 - sheet.y1;
        // The banner background spans x0 to x6 and is centered on the screen.
        float ledgerWidth = sheet.x6 - sheet.x0;
        float ledgerX = Screen.getCenterX() - ledgerWidth / 2;
        DividerRow backgroundLayer = root.backgroundLayer;
        backgroundLayer.width = ledgerWidth;
        backgroundLayer.offsetX = ledgerX;
        backgroundLayer.offsetY = (sheet.y0 + sheet.y1) / 2f - backgroundLayer.dividerSize() / 2f;


        // Position the status line.
        statusPanel.y = sheet.y2;
        statusPanel.width = ledgerWidth;

        // Position the hand.
        final boolean mirrored = GameDependencies.sharedSettings.deckOnLeft;
        final Deck<Pile> foundationPiles = root.foundationPiles;
        // With deckOnLeft: stock x0, waste x1, x2 empty, foundations x3 to x6. Otherwise:
        // foundations x0 to x3, waste x4, x5 empty, and the stock at x6 with its image flipped.
        if (mirrored) {
            stock.setPosition(sheet.x0, sheet.y4);
            waste.setPosition(sheet.x1, sheet.y4);
            foundationPiles.get(0).setPosition(sheet.x3, sheet.y4);
            foundationPiles.get(1).setPosition(sheet.x4, sheet.y4);
            foundationPiles.get(2).setPosition(sheet.x5, sheet.y4);
            foundationPiles.get(3).setPosition(sheet.x6, sheet.y4);

            // Localize.
            stock.stockTexture = Localization.get("stock_placeholder");
            stock.flipX = false;
        }
        else {
            stock.setPosition(sheet.x6, sheet.y4);
            waste.setPosition(sheet.x4, sheet.y4);
            foundationPiles.get(0).setPosition(sheet.x0, sheet.y4);
            foundationPiles.get(1).setPosition(sheet.x1, sheet.y4);
            foundationPiles.get(2).setPosition(sheet.x2, sheet.y4);
            foundationPiles.get(3).setPosition(sheet.x3, sheet.y4);

            // Localize.
            stock.stockTexture = Localization.get("stock_placeholder");
            stock.flipX = true;
        }

        // Position the foreground.
        DividerRow foregroundLayer = root.foregroundLayer;
        foregroundLayer.width = ledgerWidth;
        foregroundLayer.offsetX = ledgerX;
        foregroundLayer.offsetY = sheet.y5 - foregroundLayer.dividerSize() / 2f;
        foregroundLayer.visible = true;

        // Position the body.
        final Deck<Pile> tableauRow = root.tableauPiles;
        // The seven tableaus fill x0 to x6 along y7, one column each.
        tableauRow.get(0).setPosition(sheet.x0, sheet.y7);
        tableauRow.get(1).setPosition(sheet.x1, sheet.y7);
        tableauRow.get(2).setPosition(sheet.x2, sheet.y7);
        tableauRow.get(3).setPosition(sheet.x3, sheet.y7);
        tableauRow.get(4).setPosition(sheet.x4, sheet.y7);
        tableauRow.get(5).setPosition(sheet.x5, sheet.y7);
        tableauRow.get(6).setPosition(sheet.x6, sheet.y7);
    }

    /**
     * Gives every pile in allPiles the slot size tileWidth × tileWidth·286/211 with matching touch
     * bounds, then centers the smaller card images inside it. Example: tileWidth 128 gives a 128 ×
     * ≈173.5 slot.
     */
    public static void sizeButtons(final SolitaireGameScreen root, final float tileWidth) {
        final Iterator<Pile> iterator = root.allPiles.iterator();
        //noinspection WhileLoopReplaceableByForEach
        while (iterator.hasNext()) {
            final Pile pile = iterator.next();
            final float tileHeight = tileWidth / 211f * 286f;
            pile.width = tileWidth;
            pile.height = tileHeight;

            final float nx = pile.x;
            final float ny = pile.y;
            // The bounds take the pile's x and y as they are when this runs, together with the new
            // size.
            final Bounds bounds = pile.bounds;
            bounds.x = nx;
            bounds.y = ny;
            bounds.width = tileWidth;
            bounds.height = tileHeight;

            // Center the card images inside the pile.
            PlayingCard first = root.deck.cards.first();
            pile.stackOffsetX = (pile.width - first.width) / 2;
            pile.stackOffsetY = (pile.height - first.height) / 2;
        }
    }

    /**
     * DeckPositions ordinal 1 always gives true, ordinal 2 only on non-compact devices, and any
     * other ordinal gives false.
     */
    public static boolean isDeckOnSide() {
        // Ordinal 1 always applies, ordinal 2 only outside the compact layout.
        switch (DeckPositions.ordinal(GameDependencies.sharedSettings.deckOnTopOrSide)) {
            case 1:
                return true;
            // Because of this check, a compact device with ordinal 2 gets layoutCompactRight from
            // layout.
            case 2:
                return !Device.isCompact();
            default:
                return false;
        }
    }

    /**
     * Sets every card in the deck to the given width with a 183:256 aspect. Layouts pass 0.9 ×
     * tileWidth, so cards are narrower than their pile slots: 115.2 wide gives ≈ 161.1 tall.
     */
    public static void resizeTiles(final SolitaireGameScreen root, final float tileWidth) {
        final Iterator<PlayingCard> iterator = root.deck.cards.iterator();
        //noinspection WhileLoopReplaceableByForEach
        while (iterator.hasNext()) {
            final PlayingCard card = iterator.next();
            card.setSize(tileWidth, tileWidth / 183f * 256f);
        }
    }

    //endregion
}
