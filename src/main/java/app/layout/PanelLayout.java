package app.layout;

import platform.Device;
import app.geometry.PathBuilder;
import app.screens.LayoutHelper;
import app.screens.StatisticsScreen;

/**
 * Builds the stats panel: a grid of statistic cards.
 *
 * The grid is laid out by a shared {@link PathBuilder} path: the cursor
 * steps across the column stops (cell widths separated by 40 px gaps),
 * then turns through the row stops (row heights separated by 40 px gaps).
 * Every card is then sized and positioned from those stops, relative to
 * the dice-lights strip and the three deal panels.
 *
 * There is a portrait variant and a landscape variant.
 */
public final class PanelLayout {

    // ======================================================================
    // Shared path — column stops, row heights, and padding
    // ======================================================================

    public static final PathBuilder path = new PathBuilder();

    // ======================================================================
    // Entry
    // ======================================================================

    public static void drawPanel(StatisticsScreen s) {
        // Tablets and phones take the same route here; only the orientation picks the layout.
        // layoutLandscape's grid (a square summary card over three columns that fill the width) is
        // the one that fits a portrait view, and layoutPortrait's five-column grid a landscape one.
        if (Device.isTablet()) {
            if (Device.isPortrait()) {
                layoutLandscape(s);
            } else {
                layoutPortrait(s);
            }
        } else {
            if (Device.isPortrait()) {
                layoutLandscape(s);
            } else {
                layoutPortrait(s);
            }
        }
    }

    // ======================================================================
    // Portrait
    // ======================================================================

    public static void layoutPortrait(StatisticsScreen s) {
        // The 150 px strip and a 120 px margin come off the screen height, and the rest is split
        // between two rows. For example, a 1270 px high screen gives h = (1270 - 150 - 120) / 2 =
        // 500.
        final float h = (s.screenHeight - 150 - 120) / 2f;
        // The 240 px of gaps come off the screen width, and the rest is split into five columns.
        // For example, a 1240 px wide screen gives w = (1240 - 240) / 5 = 200.
        final float w = (s.screenWidth - 240) / 5f;

        // ------------------------------------------------------------------
        // Build geometry — column stops and row heights
        // ------------------------------------------------------------------
        //
        // Three groups of five card-width columns, each column flanked by
        // 40 px gaps.

        path.reset();
        // The path is a single static instance, so reset and start must come first. Otherwise
        // stops left from the previous orientation would carry into this build.
        path.start(0);
        // First group.
        path.step(40);
        // Each group follows the same pattern of a 40 px gap, then a column of width w. The order
        // of the steps fixes which stop fields the cards read later.
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        // Second group.
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        // Third group.
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        path.step(w);
        path.step(40);
        // Rows start 150 px off the bottom edge, above the dice lights.
        path.stepTo(s.getContentY() - 150);
        // This is the gap between the strip and the first row. Negative turns move upward from the
        // anchor.
        path.turn(-40);

        // Rows of height h, separated by 40 px gaps.
        float bandTop = -h;
        float bandBottom = -40;
        // Each call adds two rows, each a band of height h followed by a 40 px gap. The turn calls
        // after it add one more band. The count of bands decides which row fields, such as row1,
        // row2, y5 and y7, hold values.
        LayoutHelper.pushValues(path, bandTop, bandBottom, bandTop, bandBottom);
        LayoutHelper.pushValues(path, bandTop, bandBottom, bandTop, bandBottom);
        path.turn(bandTop);
        path.turn(bandBottom);
        // finish must run before any path field is read below.
        path.finish();

        // Size the dice-lights strip: full width, 150 px tall.
        s.diceLights.width = s.screenWidth;
        // The 150 px height here must match the 150 px subtracted in h and in the row anchor
        // above, or the cards will overlap the strip.
        s.diceLights.height = 150;
        // This relayout runs with the new size but before the offset below is applied.
        s.diceLights.relayout();

        // Anchor it 150 px off the bottom edge.
        s.diceLights.offsetX = 0;
        // The strip sits just under the card rows; its top edge is the row anchor above.
        s.diceLights.offsetY = s.getContentY() - 150;

        // Re-run the strip's layout with the new offset.
        s.diceLights.relayout();

        // Size the three deal panels from the path.
        s.deal1Panel.setBounds(s.screenWidth, s.screenHeight - 150);
        // Each deal panel is bounded by the full width and the height above the strip. Its width
        // is its scroll range: the row anchor endX minus the pad row under the last row minus the
        // height below the strip. For example, endX 1570 and leftPad -1930 give 1930.
        s.deal1Panel.setContentHeight(path.endX - path.leftPad - (s.getContentY() - 150));
        s.deal2Panel.setBounds(s.screenWidth, s.screenHeight - 150);
        s.deal2Panel.setContentHeight(path.endX - path.leftPad - (s.getContentY() - 150));
        s.deal3Panel.setBounds(s.screenWidth, s.screenHeight - 150);
        // deal3Panel subtracts midPad where the other two panels use leftPad.
        s.deal3Panel.setContentHeight(path.endX - path.midPad  - (s.getContentY() - 150));

        // ------------------------------------------------------------------
        // Size every card from the path
        // ------------------------------------------------------------------
        //
        // The three overall cards take the top size, the other cells the
        // detail size; highestCumulativeVegasScore runs from colC to rightPad.

        float topH    = path.baseY - path.row2;
        // The overall cards span from colA to colMid, and their height is measured from row2 up to
        // baseY.
        float topW    = path.colMid - path.colA;
        // Detail cards are one row tall, from row1 up to baseY.
        float detailH = path.baseY - path.row1;
        float detailW = path.colEnd - path.colA;
        // highestCumulativeVegasScore takes its width from colC to rightPad, not the detail width.
        // It is sized last, below, with that width.
        float dollarW = path.rightPad - path.colC;

        // The three overall cards, overallTopScore, overallFewestMoves and overallFewest, take the
        // top size. Every other card takes the detail size except highestCumulativeVegasScore.
        s.overallTopScore.               setSize(topW,    topH);
         s.deal1Score.               setSize(detailW, detailH);
          s.deal2Score.               setSize(detailW, detailH);
          s.deal3Score.               setSize(detailW, detailH);
         s.highScoreDeal1.           setSize(detailW, detailH);
         s.highScoreDeal2.           setSize(detailW, detailH);
         s.highScoreDeal3.           setSize(detailW, detailH);
         s.deal1FastestTime.            setSize(detailW, detailH);
         s.deal2Wins.           setSize(detailW, detailH);
         s.deal3Wins.           setSize(detailW, detailH);
         s.fewestMovesDeal1.          setSize(detailW, detailH);
         s.fewestMovesDeal2.          setSize(detailW, detailH);
         s.fewestMovesDeal3.          setSize(detailW, detailH);
        s.overallFewestMoves.        setSize(topW,    topH);
         s.deal1Fewest.              setSize(detailW, detailH);
         s.deal2Fewest.              setSize(detailW, detailH);
         s.deal3Fewest.              setSize(detailW, detailH);
         s.highScoreDeal1Total.     setSize(detailW, detailH);
         s.highScoreDeal2Total.     setSize(detailW, detailH);
         s.highScoreDeal3Total.     setSize(detailW, detailH);
         s.deal1Losses.          setSize(detailW, detailH);
         s.deal2Losses.          setSize(detailW, detailH);
         s.deal3Losses.          setSize(detailW, detailH);
         s.fewestMovesDeal1Total.    setSize(detailW, detailH);
         s.fewestMovesDeal2Total.    setSize(detailW, detailH);
         s.fewestMovesDeal3Total.    setSize(detailW, detailH);
        s.overallFewest.             setSize(topW,    topH);
         s.deal1Vegas.             setSize(detailW, detailH);
         s.deal2Vegas.             setSize(detailW, detailH);
         s.deal3Vegas.             setSize(detailW, detailH);
         s.highScoreDeal1Dollars.   setSize(detailW, detailH);
         s.highScoreDeal2Dollars.   setSize(detailW, detailH);
         s.highScoreDeal3Dollars.   setSize(detailW, detailH);
         s.deal1Draws.           setSize(detailW, detailH);
         s.deal2Draws.           setSize(detailW, detailH);
         s.deal3Draws.           setSize(detailW, detailH);
         s.fewestMovesDeal1Alt.       setSize(detailW, detailH);
         s.fewestMovesDeal2Alt.       setSize(detailW, detailH);
         s.fewestMovesDeal3Alt.       setSize(detailW, detailH);
         s.highestCumulativeVegasScore.            setSize(dollarW, detailH);

        // This must run after the deal panels are sized and the strip is offset, because it reads
        // their heights and the strip's offsetX.
        placeValues(s);
    }

    // ======================================================================
    // Landscape
    // ======================================================================

    public static void layoutLandscape(StatisticsScreen s) {
        // In landscape the tall first row is as high as the screen width minus two 40 px margins.
        // For example, a 1060 px wide screen gives 980.
        final float cellH = s.screenWidth - 80;
        // For example, a 1060 px wide screen gives cellW = (1060 - 160) / 3 = 300.
        final float cellW = (s.screenWidth - 160) / 3f; // 3 columns between the margins

        // ------------------------------------------------------------------
        // Build geometry — column stops and row heights
        // ------------------------------------------------------------------
        //
        // Three groups of three card-width columns, each column flanked by
        // 40 px gaps.

        path.reset();
        // The path is reset again so no portrait stops survive into this build.
        path.start(0);
        // First group.
        path.step(40);
        // Each group follows the same pattern of a 40 px gap, then a column of width cellW. There
        // are nine columns in all.
        path.step(cellW);
        path.step(40);
        path.step(cellW);
        path.step(40);
        path.step(cellW);
        path.step(40);
        // Second group.
        path.step(40);
        path.step(cellW);
        path.step(40);
        path.step(cellW);
        path.step(40);
        path.step(cellW);
        path.step(40);
        // Third group.
        path.step(40);
        path.step(cellW);
        path.step(40);
        path.step(cellW);
        path.step(40);
        path.step(cellW);
        path.step(40);
        // Rows start 150 px off the bottom edge, above the dice lights.
        path.stepTo(s.getContentY() - 150);
        path.turn(-40);

        // One tall row of height cellH, then rows of height cellW,
        // separated by 40 px gaps.
        float bandTop = -cellW;
        float bandBottom = -40;
        // The tall cellH row and its gap come before the repeating cellW bands. This shifts every
        // later row field down by one row compared with portrait.
        path.turn(-cellH);
        path.turn(-40);
        // The rows here use cellW as their height, so the landscape cells come out square.
        LayoutHelper.pushValues(path, bandTop, bandBottom, bandTop, bandBottom);
        LayoutHelper.pushValues(path, bandTop, bandBottom, bandTop, bandBottom);
        path.turn(bandTop);
        path.turn(bandBottom);
        // finish must run before any path field is read below.
        path.finish();

        // Size the dice-lights strip: full width, 150 px tall.
        s.diceLights.width = s.screenWidth;
        s.diceLights.height = 150;
        // The 150 px height matches the row anchor above.
        s.diceLights.relayout();

        // Anchor it 150 px off the bottom edge.
        s.diceLights.offsetX = 0;
        // The strip's top edge is the row anchor used above.
        s.diceLights.offsetY = s.getContentY() - 150;

        // Re-run the strip's layout with the new offset.
        s.diceLights.relayout();

        // Size the three deal panels from the path.
        s.deal1Panel.setBounds(s.screenWidth, s.screenHeight - 150);
        // In landscape, deal1Panel and deal2Panel subtract midPad, and deal3Panel subtracts y12.
        s.deal1Panel.setContentHeight(path.endX - path.midPad - (s.getContentY() - 150));
        s.deal2Panel.setBounds(s.screenWidth, s.screenHeight - 150);
        s.deal2Panel.setContentHeight(path.endX - path.midPad - (s.getContentY() - 150));
        s.deal3Panel.setBounds(s.screenWidth, s.screenHeight - 150);
        s.deal3Panel.setContentHeight(path.endX - path.y12 - (s.getContentY() - 150));

        // ------------------------------------------------------------------
        // Size every card from the path
        // ------------------------------------------------------------------
        //
        // The three overall cards are square; the other cells are square at
        // the cell size; highestCumulativeVegasScore is as wide as an overall card.

        float topCardW = path.colD  - path.colA;
        // The overall cards are square: their height is taken from their width.
        float topCardH = topCardW;
        float cellMainW   = path.colEnd - path.colA;
        // The detail cards are square at the width from colA to colEnd.
        float detailH    = cellMainW;
        // highestCumulativeVegasScore takes the overall-card width with the detail height.
        float dollarW    = topCardW;

        s.overallTopScore.               setSize(topCardW,    topCardH);
         s.deal1Score.               setSize(cellMainW, detailH);
          s.deal2Score.               setSize(cellMainW, detailH);
          s.deal3Score.               setSize(cellMainW, detailH);
         s.highScoreDeal1.           setSize(cellMainW, detailH);
         s.highScoreDeal2.           setSize(cellMainW, detailH);
         s.highScoreDeal3.           setSize(cellMainW, detailH);
         s.deal1FastestTime.            setSize(cellMainW, detailH);
         s.deal2Wins.           setSize(cellMainW, detailH);
         s.deal3Wins.           setSize(cellMainW, detailH);
         s.fewestMovesDeal1.          setSize(cellMainW, detailH);
         s.fewestMovesDeal2.          setSize(cellMainW, detailH);
         s.fewestMovesDeal3.          setSize(cellMainW, detailH);
        s.overallFewestMoves.        setSize(topCardW,    topCardH);
         s.deal1Fewest.              setSize(cellMainW, detailH);
         s.deal2Fewest.              setSize(cellMainW, detailH);
         s.deal3Fewest.              setSize(cellMainW, detailH);
         s.highScoreDeal1Total.     setSize(cellMainW, detailH);
         s.highScoreDeal2Total.     setSize(cellMainW, detailH);
         s.highScoreDeal3Total.     setSize(cellMainW, detailH);
         s.deal1Losses.          setSize(cellMainW, detailH);
         s.deal2Losses.          setSize(cellMainW, detailH);
         s.deal3Losses.          setSize(cellMainW, detailH);
         s.fewestMovesDeal1Total.    setSize(cellMainW, detailH);
         s.fewestMovesDeal2Total.    setSize(cellMainW, detailH);
         s.fewestMovesDeal3Total.    setSize(cellMainW, detailH);
        s.overallFewest.             setSize(topCardW,    topCardH);
         s.deal1Vegas.             setSize(cellMainW, detailH);
         s.deal2Vegas.             setSize(cellMainW, detailH);
         s.deal3Vegas.             setSize(cellMainW, detailH);
         s.highScoreDeal1Dollars.   setSize(cellMainW, detailH);
         s.highScoreDeal2Dollars.   setSize(cellMainW, detailH);
         s.highScoreDeal3Dollars.   setSize(cellMainW, detailH);
         s.deal1Draws.           setSize(cellMainW, detailH);
         s.deal2Draws.           setSize(cellMainW, detailH);
         s.deal3Draws.           setSize(cellMainW, detailH);
         s.fewestMovesDeal1Alt.       setSize(cellMainW, detailH);
         s.fewestMovesDeal2Alt.       setSize(cellMainW, detailH);
         s.fewestMovesDeal3Alt.       setSize(cellMainW, detailH);
         s.highestCumulativeVegasScore.            setSize(dollarW, detailH);

        // This runs last for the same reason as in portrait: it reads the panel heights and the
        // strip offset set above.
        placeValuesAlt(s);
    }

    // ======================================================================
    // Value placement
    // ======================================================================

    // Portrait: positions are relative to the dice-lights offset and
    // shifted by the height of each card's deal panel.
    public static void placeValues(StatisticsScreen s) {
        // Card x positions are measured from the strip's x offset, which both layouts set to 0.
        float overlayX = s.diceLights.getOffsetX();
        // Each of the three card groups is shifted down by the height of its own deal panel: the
        // first group by deal1Panel, the second by deal2Panel and the third by deal3Panel.
        float detailHeight = s.deal1Panel.getHeight();
        float detailHeight2 = s.deal2Panel.getHeight();
        float detailHeight3 = s.deal3Panel.getHeight();

        // The overall cards are not shifted by the panel height; they sit at row2.
        s.overallTopScore               .setOffset(path.colA - overlayX, path.row2);
        s.deal1Score.setOffset(path.colC - overlayX, path.row1 + detailHeight);
        s.deal2Score.setOffset(path.x6 - overlayX, path.row1 + detailHeight);
        s.deal3Score.setOffset(path.x8 - overlayX, path.row1 + detailHeight);
        s.highScoreDeal1.setOffset(path.colC - overlayX, path.row2 + detailHeight);
        s.highScoreDeal2.setOffset(path.x6 - overlayX, path.row2 + detailHeight);
        s.highScoreDeal3.setOffset(path.x8 - overlayX, path.row2 + detailHeight);
        s.deal1FastestTime.setOffset(path.colC - overlayX, path.y5 + detailHeight);
        s.deal2Wins.setOffset(path.x6 - overlayX, path.y5 + detailHeight);
        s.deal3Wins.setOffset(path.x8 - overlayX, path.y5 + detailHeight);
        s.fewestMovesDeal1.setOffset(path.colC - overlayX, path.y7 + detailHeight);
        s.fewestMovesDeal2.setOffset(path.x6 - overlayX, path.y7 + detailHeight);
        s.fewestMovesDeal3.setOffset(path.x8 - overlayX, path.y7 + detailHeight);
        // The second group starts here, at x11 to x19, and uses detailHeight2.
        s.overallFewestMoves.setOffset(path.x11 - overlayX, path.row2);
        s.deal1Fewest.setOffset(path.x15 - overlayX, path.row1 + detailHeight2);
        s.deal2Fewest.setOffset(path.x17 - overlayX, path.row1 + detailHeight2);
        s.deal3Fewest.setOffset(path.x19 - overlayX, path.row1 + detailHeight2);
        s.highScoreDeal1Total.setOffset(path.x15 - overlayX, path.row2 + detailHeight2);
        s.highScoreDeal2Total.setOffset(path.x17 - overlayX, path.row2 + detailHeight2);
        s.highScoreDeal3Total.setOffset(path.x19 - overlayX, path.row2 + detailHeight2);
        s.deal1Losses.setOffset(path.x15 - overlayX, path.y5 + detailHeight2);
        s.deal2Losses.setOffset(path.x17 - overlayX, path.y5 + detailHeight2);
        s.deal3Losses.setOffset(path.x19 - overlayX, path.y5 + detailHeight2);
        s.fewestMovesDeal1Total.setOffset(path.x15 - overlayX, path.y7 + detailHeight2);
        s.fewestMovesDeal2Total.setOffset(path.x17 - overlayX, path.y7 + detailHeight2);
        s.fewestMovesDeal3Total.setOffset(path.x19 - overlayX, path.y7 + detailHeight2);
        // The third group starts here, at x20 to x23, and uses detailHeight3.
        s.overallFewest.setOffset(path.x20 - overlayX, path.row2);
        s.deal1Vegas.setOffset(path.x21 - overlayX, path.row1 + detailHeight3);
        s.deal2Vegas.setOffset(path.x22 - overlayX, path.row1 + detailHeight3);
        s.deal3Vegas.setOffset(path.x23 - overlayX, path.row1 + detailHeight3);
        // highestCumulativeVegasScore, the one row without a deal, is placed at row2 of the third group.
        s.highestCumulativeVegasScore.setOffset(path.x21 - overlayX, path.row2 + detailHeight3);
        s.highScoreDeal1Dollars.setOffset(path.x21 - overlayX, path.y5 + detailHeight3);
        s.highScoreDeal2Dollars.setOffset(path.x22 - overlayX, path.y5 + detailHeight3);
        s.highScoreDeal3Dollars.setOffset(path.x23 - overlayX, path.y5 + detailHeight3);
        s.deal1Draws.setOffset(path.x21 - overlayX, path.y7 + detailHeight3);
        s.deal2Draws.setOffset(path.x22 - overlayX, path.y7 + detailHeight3);
        s.deal3Draws.setOffset(path.x23 - overlayX, path.y7 + detailHeight3);
        // The fewestMoves Alt cards alone use y9, one row below the rest of this group.
        s.fewestMovesDeal1Alt.setOffset(path.x21 - overlayX, path.y9 + detailHeight3);
        s.fewestMovesDeal2Alt.setOffset(path.x22 - overlayX, path.y9 + detailHeight3);
        s.fewestMovesDeal3Alt.setOffset(path.x23 - overlayX, path.y9 + detailHeight3);
    }

    // Landscape: same scheme, one row lower and on the narrower columns.
    public static void placeValuesAlt(StatisticsScreen s) {
        float overlayX = s.diceLights.getOffsetX();
        float detailHeight = s.deal1Panel.getHeight();
        float detailHeight2 = s.deal2Panel.getHeight();
        float detailHeight3 = s.deal3Panel.getHeight();

        // In landscape even the overall cards are shifted by their group's panel height.
        s.overallTopScore               .setOffset(path.colA - overlayX, path.row1 + detailHeight);
        s.deal1Score.setOffset(path.colA - overlayX, path.row2 + detailHeight);
        s.deal2Score.setOffset(path.x2 - overlayX, path.row2 + detailHeight);
        s.deal3Score.setOffset(path.colC - overlayX, path.row2 + detailHeight);
        s.highScoreDeal1.setOffset(path.colA - overlayX, path.y5 + detailHeight);
        s.highScoreDeal2.setOffset(path.x2 - overlayX, path.y5 + detailHeight);
        s.highScoreDeal3.setOffset(path.colC - overlayX, path.y5 + detailHeight);
        s.deal1FastestTime.setOffset(path.colA - overlayX, path.y7 + detailHeight);
        s.deal2Wins.setOffset(path.x2 - overlayX, path.y7 + detailHeight);
        s.deal3Wins.setOffset(path.colC - overlayX, path.y7 + detailHeight);
        s.fewestMovesDeal1.setOffset(path.colA - overlayX, path.y9 + detailHeight);
        s.fewestMovesDeal2.setOffset(path.x2 - overlayX, path.y9 + detailHeight);
        s.fewestMovesDeal3.setOffset(path.colC - overlayX, path.y9 + detailHeight);
        // The second group uses x7, rightPad and x11 as its columns, with detailHeight2.
        s.overallFewestMoves.setOffset(path.x7 - overlayX, path.row1 + detailHeight2);
        s.deal1Fewest.setOffset(path.x7 - overlayX, path.row2 + detailHeight2);
        s.deal2Fewest.setOffset(path.rightPad - overlayX, path.row2 + detailHeight2);
        s.deal3Fewest.setOffset(path.x11 - overlayX, path.row2 + detailHeight2);
        s.highScoreDeal1Total.setOffset(path.x7 - overlayX, path.y5 + detailHeight2);
        s.highScoreDeal2Total.setOffset(path.rightPad - overlayX, path.y5 + detailHeight2);
        s.highScoreDeal3Total.setOffset(path.x11 - overlayX, path.y5 + detailHeight2);
        s.deal1Losses.setOffset(path.x7 - overlayX, path.y7 + detailHeight2);
        s.deal2Losses.setOffset(path.rightPad - overlayX, path.y7 + detailHeight2);
        s.deal3Losses.setOffset(path.x11 - overlayX, path.y7 + detailHeight2);
        s.fewestMovesDeal1Total.setOffset(path.x7 - overlayX, path.y9 + detailHeight2);
        s.fewestMovesDeal2Total.setOffset(path.rightPad - overlayX, path.y9 + detailHeight2);
        s.fewestMovesDeal3Total.setOffset(path.x11 - overlayX, path.y9 + detailHeight2);
        // The third group uses x14, x16 and x18 as its columns, with detailHeight3.
        s.overallFewest.setOffset(path.x14 - overlayX, path.row1 + detailHeight3);
        s.deal1Vegas.setOffset(path.x14 - overlayX, path.row2 + detailHeight3);
        s.deal2Vegas.setOffset(path.x16 - overlayX, path.row2 + detailHeight3);
        s.deal3Vegas.setOffset(path.x18 - overlayX, path.row2 + detailHeight3);
        s.highestCumulativeVegasScore.setOffset(path.x14 - overlayX, path.y5 + detailHeight3);
        s.highScoreDeal1Dollars.setOffset(path.x14 - overlayX, path.y7 + detailHeight3);
        s.highScoreDeal2Dollars.setOffset(path.x16 - overlayX, path.y7 + detailHeight3);
        s.highScoreDeal3Dollars.setOffset(path.x18 - overlayX, path.y7 + detailHeight3);
        s.deal1Draws.setOffset(path.x14 - overlayX, path.y9 + detailHeight3);
        s.deal2Draws.setOffset(path.x16 - overlayX, path.y9 + detailHeight3);
        s.deal3Draws.setOffset(path.x18 - overlayX, path.y9 + detailHeight3);
        // These cards use y11, which exists only because the landscape build adds the extra tall
        // row.
        s.fewestMovesDeal1Alt.setOffset(path.x14 - overlayX, path.y11 + detailHeight3);
        s.fewestMovesDeal2Alt.setOffset(path.x16 - overlayX, path.y11 + detailHeight3);
        s.fewestMovesDeal3Alt.setOffset(path.x18 - overlayX, path.y11 + detailHeight3);
    }
}
