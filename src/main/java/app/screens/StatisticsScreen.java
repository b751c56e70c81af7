/*
 * Shows the statistics card with three tabs: Random, Winning and Vegas. A selector picks the tab
 * and its choice is saved to shared settings, and each tab has its own scrolling panel. initAssets
 * builds the selector, the three panels and every card, and startOpen copies fresh values from
 * game.statistics into all cards on each opening. Each frame, update advances the selector and
 * panels, asks PanelLayout to re-place the cards, then updates the cards. handleTouch sends input
 * either to the selector or to the selected tab's panel. drawContent draws the cards, then the
 * panel nearest the selector's scroll position, then the selector. Every card and panel field is
 * null until initAssets has run.
 */
package app.screens;

import app.cards.ChallengeCard;
import app.cards.StatRow;
import app.cards.TimeRecordCard;
import solitaire.screen.SolitaireGameScreen;
import graphics.Canvas;
import input.Pointer;
import app.layout.PanelLayout;
import ui.menu.TitledCard;
import panels.AnimatedPanel;
import layout.PathBuilder;
import platform.Device;
import app.settings2.GameDependencies;
import tabs.DiceController;

public final class StatisticsScreen extends TitledCard {

    // ---- StatRows ----
    public StatRow highScoreDeal1;
    public StatRow highScoreDeal2;
    public StatRow fewestMovesDeal1;
    public StatRow fewestMovesDeal2;
    public StatRow fewestMovesDeal3;
    public StatRow highScoreDeal3;

    /**
     * Summary card for the Random tab. startOpen sets its title and counts from whichever deal has
     * the most Random games played.
     */
    public ChallengeCard overallTopScore;
    // ---- ChallengeCards ----
    public ChallengeCard deal1Score;
    public ChallengeCard deal2Score;
    public ChallengeCard deal3Score;

    /**
     * Summary card for the Winning tab, filled the same way from the winning counters.
     */
    public ChallengeCard overallFewestMoves;
    public ChallengeCard deal1Fewest;
    public ChallengeCard deal2Fewest;
    public ChallengeCard deal3Fewest;
    /**
     * Summary card for the Vegas tab, filled from the vegas counters.
     */
    public ChallengeCard overallFewest;
    public ChallengeCard deal1Vegas;
    public ChallengeCard deal2Vegas;
    public ChallengeCard deal3Vegas;
    /**
     * Despite their names, all nine TimeRecordCards hold fastest times. The deal*FastestTime and
     * deal*Wins cards take the random times, deal*Losses take the winning times, and deal*Draws
     * take the vegas times.
     */
    public TimeRecordCard deal1FastestTime;
    public TimeRecordCard deal2Wins;
    public TimeRecordCard deal3Wins;
    public TimeRecordCard deal1Losses;
    public TimeRecordCard deal2Losses;
    public TimeRecordCard deal3Losses;
    public TimeRecordCard deal1Draws;
    public TimeRecordCard deal2Draws;
    public TimeRecordCard deal3Draws;
    /**
     * The *Total rows show winning-mode high scores and fewest moves, the *Alt rows show vegas
     * fewest moves, and the *Dollars rows show vegas highest winnings with a "$" prefix.
     */
    public StatRow highScoreDeal1Total;
    public StatRow highScoreDeal2Total;
    public StatRow fewestMovesDeal1Total;
    public StatRow fewestMovesDeal2Total;
    public StatRow fewestMovesDeal3Total;
    public StatRow highScoreDeal3Total;
    public StatRow fewestMovesDeal1Alt;
    public StatRow fewestMovesDeal2Alt;
    public StatRow fewestMovesDeal3Alt;
    public StatRow highScoreDeal1Dollars;
    public StatRow highScoreDeal2Dollars;
    public StatRow highScoreDeal3Dollars;
    public StatRow highestCumulativeVegasScore;

    /**
     * Tab selector whose selectedIndex 0, 1 and 2 maps to Random, Winning and Vegas. The same
     * index picks deal1Panel, deal2Panel or deal3Panel.
     */
    public DiceController diceLights;

    /**
     * One scrolling panel per tab, not per deal: index 0 uses deal1Panel, index 1 uses deal2Panel,
     * and any other index uses deal3Panel.
     */
    public AnimatedPanel deal1Panel;
    public AnimatedPanel deal2Panel;
    public AnimatedPanel deal3Panel;

    /**
     * Only passes the title and key to TitledCard. Everything else is built in initAssets.
     */
    public StatisticsScreen(SolitaireGameScreen game) {
        super(game, "Statistics", "stats");
    }

    @Override
    public void startOpen() {
        super.startOpen();
        // Each opening resets all three panels to offset 0, not just the visible one, so switching
        // tabs afterwards also starts at offset 0.
        deal1Panel.scrollOffset = 0f;
        deal2Panel.scrollOffset = 0f;
        deal3Panel.scrollOffset = 0f;

        // For each mode, the summary card shows the deal with the most games played
        String bestRandom = "Deal 1";
        // Starts from Deal 1 and switches only on a strictly greater played count, so ties keep
        // the earlier deal. For example, played counts of 5, 5 and 3 pick Deal 1, and 2, 7 and 7
        // pick Deal 2. With no games at all it shows Deal 1 with 0 won of 0 played.
        int bestRandomWins = game.statistics.randomOneGamesWon;
        int bestRandomPlayed = game.statistics.randomOneGamesPlayed;
        if (game.statistics.randomTwoGamesPlayed > bestRandomPlayed) {
            bestRandom = "Deal 2"; bestRandomWins = game.statistics.randomTwoGamesWon; bestRandomPlayed = game.statistics.randomTwoGamesPlayed;
        }
        if (game.statistics.randomThreeGamesPlayed > bestRandomPlayed) {
            bestRandom = "Deal 3"; bestRandomWins = game.statistics.randomThreeGamesWon; bestRandomPlayed = game.statistics.randomThreeGamesPlayed;
        }
        overallTopScore.setCounts(bestRandomWins, bestRandomPlayed);
        // The summary cards are built with no title, so this assignment is what labels them.
        overallTopScore.title = bestRandom;

        String bestWin = "Deal 1";
        int bestWinWins = game.statistics.winningOneGamesWon;
        int bestWinPlayed = game.statistics.winningOneGamesPlayed;
        if (game.statistics.winningTwoGamesPlayed > bestWinPlayed) {
            bestWin = "Deal 2"; bestWinWins = game.statistics.winningTwoGamesWon; bestWinPlayed = game.statistics.winningTwoGamesPlayed;
        }
        if (game.statistics.winningThreeGamesPlayed > bestWinPlayed) {
            bestWin = "Deal 3"; bestWinWins = game.statistics.winningThreeGamesWon; bestWinPlayed = game.statistics.winningThreeGamesPlayed;
        }
        overallFewestMoves.setCounts(bestWinWins, bestWinPlayed);
        overallFewestMoves.title = bestWin;

        String bestAlt = "Deal 1";
        int bestAltWins = game.statistics.vegasOneGamesWon;
        int bestAltPlayed = game.statistics.vegasOneGamesPlayed;
        if (game.statistics.vegasTwoGamesPlayed > bestAltPlayed) {
            bestAlt = "Deal 2"; bestAltWins = game.statistics.vegasTwoGamesWon; bestAltPlayed = game.statistics.vegasTwoGamesPlayed;
        }
        if (game.statistics.vegasThreeGamesPlayed > bestAltPlayed) {
            bestAlt = "Deal 3"; bestAltWins = game.statistics.vegasThreeGamesWon; bestAltPlayed = game.statistics.vegasThreeGamesPlayed;
        }
        overallFewest.setCounts(bestAltWins, bestAltPlayed);
        overallFewest.title = bestAlt;

        // The per-deal ChallengeCards are created without counts, so this is the only place here
        // that fills them.
        deal1Score.setCounts(game.statistics.randomOneGamesWon, game.statistics.randomOneGamesPlayed);
        deal2Score.setCounts(game.statistics.randomTwoGamesWon, game.statistics.randomTwoGamesPlayed);
        deal3Score.setCounts(game.statistics.randomThreeGamesWon, game.statistics.randomThreeGamesPlayed);
        deal1Fewest.setCounts(game.statistics.winningOneGamesWon, game.statistics.winningOneGamesPlayed);
        deal2Fewest.setCounts(game.statistics.winningTwoGamesWon, game.statistics.winningTwoGamesPlayed);
        deal3Fewest.setCounts(game.statistics.winningThreeGamesWon, game.statistics.winningThreeGamesPlayed);
        deal1Vegas.setCounts(game.statistics.vegasOneGamesWon, game.statistics.vegasOneGamesPlayed);
        deal2Vegas.setCounts(game.statistics.vegasTwoGamesWon, game.statistics.vegasTwoGamesPlayed);
        deal3Vegas.setCounts(game.statistics.vegasThreeGamesWon, game.statistics.vegasThreeGamesPlayed);

        // The rows received their values at construction in initAssets, but that happens only
        // once. These calls bring in results from games finished since then.
        highScoreDeal1.setValue(game.statistics.randomOneHighScore);
        highScoreDeal2.setValue(game.statistics.randomTwoHighScore);
        highScoreDeal3.setValue(game.statistics.randomThreeHighScore);
        highScoreDeal1Total.setValue(game.statistics.winningOneHighScore);
        highScoreDeal2Total.setValue(game.statistics.winningTwoHighScore);
        highScoreDeal3Total.setValue(game.statistics.winningThreeHighScore);
        highScoreDeal1Dollars.setValue(game.statistics.vegasOneHighestWinnings);
        highScoreDeal2Dollars.setValue(game.statistics.vegasTwoHighestWinnings);
        highScoreDeal3Dollars.setValue(game.statistics.vegasThreeHighestWinnings);
        highestCumulativeVegasScore.setValue(game.statistics.vegasHighestCumulativeWinnings);
        // The time-card field names do not match the data: deal2Wins and deal3Wins get random
        // times, and the Losses and Draws cards get winning and vegas times.
        deal1FastestTime.setTime(game.statistics.randomOneFastestTime);
        deal2Wins.setTime(game.statistics.randomTwoFastestTime);
        deal3Wins.setTime(game.statistics.randomThreeFastestTime);
        deal1Losses.setTime(game.statistics.winningOneFastestTime);
        deal2Losses.setTime(game.statistics.winningTwoFastestTime);
        deal3Losses.setTime(game.statistics.winningThreeFastestTime);
        deal1Draws.setTime(game.statistics.vegasOneFastestTime);
        deal2Draws.setTime(game.statistics.vegasTwoFastestTime);
        deal3Draws.setTime(game.statistics.vegasThreeFastestTime);
        fewestMovesDeal1.setValue(game.statistics.randomOneFewestMoves);
        fewestMovesDeal2.setValue(game.statistics.randomTwoFewestMoves);
        fewestMovesDeal3.setValue(game.statistics.randomThreeFewestMoves);
        fewestMovesDeal1Total.setValue(game.statistics.winningOneFewestMoves);
        fewestMovesDeal2Total.setValue(game.statistics.winningTwoFewestMoves);
        fewestMovesDeal3Total.setValue(game.statistics.winningThreeFewestMoves);
        fewestMovesDeal1Alt.setValue(game.statistics.vegasOneFewestMoves);
        fewestMovesDeal2Alt.setValue(game.statistics.vegasTwoFewestMoves);
        fewestMovesDeal3Alt.setValue(game.statistics.vegasThreeFewestMoves);
    }

    @Override
    public void initAssets() {
        // initAssets can be called again, and this guard keeps it from rebuilding the controls and
        // replacing the current cards and panels.
        if (initialized) return;
        super.initAssets();

        // Runs when the selection changes. The setting is written and saved only when the index
        // differs from the stored one, so reselecting the current tab costs no save.
        diceLights = new DiceController(0,0,0, () -> {
            int t = diceLights.selectedIndex;
            if (t != GameDependencies.sharedSettings.activeStatisticsTab) {
                GameDependencies.sharedSettings.activeStatisticsTab = t;
                GameDependencies.sharedSettings.save();
            }
        });
        // The order of these calls fixes the indices: Random is 0, Winning is 1 and Vegas is 2.
        // Those indices are what activeStatisticsTab stores and what handleTouch uses to pick a
        // panel.
        diceLights.addOption("Random", "dice_light");
        diceLights.addOption("Winning", "trophy_light");
        diceLights.addOption("Vegas", "dollar_light");
        // Restores the tab that was last used.
        diceLights.select(GameDependencies.sharedSettings.activeStatisticsTab);

        // All three panels share the same bounds, which run from 150 below getContentY() to
        // getContentY(). Only one of them is drawn and receives touches at a time.
        deal1Panel = new AnimatedPanel(0, screenWidth, getContentY() - 150, getContentY());
        deal2Panel = new AnimatedPanel(0, screenWidth, getContentY() - 150, getContentY());
        deal3Panel = new AnimatedPanel(0, screenWidth, getContentY() - 150, getContentY());

        overallTopScore = new ChallengeCard();
        deal1Score = new ChallengeCard("Deal 1", null);
        deal2Score = new ChallengeCard("Deal 2", null);
        deal3Score = new ChallengeCard("Deal 3", null);
        overallFewestMoves = new ChallengeCard();
        deal1Fewest = new ChallengeCard("Deal 1", null);
        deal2Fewest = new ChallengeCard("Deal 2", null);
        deal3Fewest = new ChallengeCard("Deal 3", null);
        overallFewest = new ChallengeCard();
        deal1Vegas = new ChallengeCard("Deal 1", null);
        deal2Vegas = new ChallengeCard("Deal 2", null);
        deal3Vegas = new ChallengeCard("Deal 3", null);
        // The StatRow arguments are the label, the deal suffix, the starting value and a unit
        // prefix, which is "$" for the vegas winnings rows and null for the others.
        highScoreDeal1 = new StatRow("High Score", "(Deal 1)", game.statistics.randomOneHighScore, null);
        highScoreDeal2 = new StatRow("High Score", "(Deal 2)", game.statistics.randomTwoHighScore, null);
        highScoreDeal3 = new StatRow("High Score", "(Deal 3)", game.statistics.randomThreeHighScore, null);
        highScoreDeal1Total = new StatRow("High Score", "(Deal 1)", game.statistics.winningOneHighScore, null);
        highScoreDeal2Total = new StatRow("High Score", "(Deal 2)", game.statistics.winningTwoHighScore, null);
        highScoreDeal3Total = new StatRow("High Score", "(Deal 3)", game.statistics.winningThreeHighScore, null);
        highScoreDeal1Dollars = new StatRow("High Score", "(Deal 1)", game.statistics.vegasOneHighestWinnings, "$");
        highScoreDeal2Dollars = new StatRow("High Score", "(Deal 2)", game.statistics.vegasTwoHighestWinnings, "$");
        highScoreDeal3Dollars = new StatRow("High Score", "(Deal 3)", game.statistics.vegasThreeHighestWinnings, "$");
        // The cumulative row has no deal suffix because it is a single total across all deals.
        highestCumulativeVegasScore = new StatRow("Highest Cumulative Vegas Score", null, game.statistics.vegasHighestCumulativeWinnings, "$");
        fewestMovesDeal1 = new StatRow("Fewest Moves", "(Deal 1)", game.statistics.randomOneFewestMoves, null);
        fewestMovesDeal2 = new StatRow("Fewest Moves", "(Deal 2)", game.statistics.randomTwoFewestMoves, null);
        fewestMovesDeal3 = new StatRow("Fewest Moves", "(Deal 3)", game.statistics.randomThreeFewestMoves, null);
        fewestMovesDeal1Total = new StatRow("Fewest Moves", "(Deal 1)", game.statistics.winningOneFewestMoves, null);
        fewestMovesDeal2Total = new StatRow("Fewest Moves", "(Deal 2)", game.statistics.winningTwoFewestMoves, null);
        fewestMovesDeal3Total = new StatRow("Fewest Moves", "(Deal 3)", game.statistics.winningThreeFewestMoves, null);
        fewestMovesDeal1Alt = new StatRow("Fewest Moves", "(Deal 1)", game.statistics.vegasOneFewestMoves, null);
        fewestMovesDeal2Alt = new StatRow("Fewest Moves", "(Deal 2)", game.statistics.vegasTwoFewestMoves, null);
        fewestMovesDeal3Alt = new StatRow("Fewest Moves", "(Deal 3)", game.statistics.vegasThreeFewestMoves, null);
        deal1FastestTime = new TimeRecordCard("(Deal 1)", game.statistics.randomOneFastestTime);
        deal2Wins = new TimeRecordCard("(Deal 2)", game.statistics.randomTwoFastestTime);
        deal3Wins = new TimeRecordCard("(Deal 3)", game.statistics.randomThreeFastestTime);
        deal1Losses = new TimeRecordCard("(Deal 1)", game.statistics.winningOneFastestTime);
        deal2Losses = new TimeRecordCard("(Deal 2)", game.statistics.winningTwoFastestTime);
        deal3Losses = new TimeRecordCard("(Deal 3)", game.statistics.winningThreeFastestTime);
        deal1Draws = new TimeRecordCard("(Deal 1)", game.statistics.vegasOneFastestTime);
        deal2Draws = new TimeRecordCard("(Deal 2)", game.statistics.vegasTwoFastestTime);
        deal3Draws = new TimeRecordCard("(Deal 3)", game.statistics.vegasThreeFastestTime);

        // drawPanel lays the cards out and leaves its result in the static PanelLayout.path. That
        // path is read immediately, before anything else can call drawPanel and overwrite it.
        PanelLayout.drawPanel(this);
        touchHandlers = PanelLayout.path;
    }

    @Override
    public PathBuilder getTouchHandlers() { return PanelLayout.path; }

    @Override
    public void onScreenChanged() {
        // Lays the card out again and rebuilds the panel layout and its touch path for the new
        // screen dimensions.
        layout();
        PanelLayout.drawPanel(this);
        touchHandlers = PanelLayout.path;
    }

    @Override
    public void update(float delta) {
        // state 4 = closed
        if (state == 4) return;
        super.update(delta);
        // The selector and panels are advanced first so that the placement step below reads their
        // current offsets.
        diceLights.update(delta);
        deal1Panel.update(delta); deal2Panel.update(delta); deal3Panel.update(delta);
        // Values are re-placed every frame after the panels update, so card positions track the
        // current panel offsets. Portrait uses placeValuesAlt and landscape uses placeValues.
        if (Device.isTablet()) {
            if (Device.isPortrait()) PanelLayout.placeValuesAlt(this);
            else PanelLayout.placeValues(this);
        } else {
            if (Device.isPortrait()) PanelLayout.placeValuesAlt(this);
            else PanelLayout.placeValues(this);
        }
        // The cards are updated after they have been placed, so any animation they run starts from
        // this frame's positions.
        overallTopScore.update(delta);
        deal1Score.update(delta); deal2Score.update(delta); deal3Score.update(delta);
        highScoreDeal1.update(delta); highScoreDeal2.update(delta); highScoreDeal3.update(delta);
        deal1FastestTime.update(delta); deal2Wins.update(delta); deal3Wins.update(delta);
        fewestMovesDeal1.update(delta); fewestMovesDeal2.update(delta); fewestMovesDeal3.update(delta);
        overallFewestMoves.update(delta);
        deal1Fewest.update(delta); deal2Fewest.update(delta); deal3Fewest.update(delta);
        highScoreDeal1Total.update(delta); highScoreDeal2Total.update(delta); highScoreDeal3Total.update(delta);
        deal1Losses.update(delta); deal2Losses.update(delta); deal3Losses.update(delta);
        fewestMovesDeal1Total.update(delta); fewestMovesDeal2Total.update(delta); fewestMovesDeal3Total.update(delta);
        overallFewest.update(delta);
        deal1Vegas.update(delta); deal2Vegas.update(delta); deal3Vegas.update(delta);
        highScoreDeal1Dollars.update(delta); highScoreDeal2Dollars.update(delta); highScoreDeal3Dollars.update(delta);
        deal1Draws.update(delta); deal2Draws.update(delta); deal3Draws.update(delta);
        fewestMovesDeal1Alt.update(delta); fewestMovesDeal2Alt.update(delta); fewestMovesDeal3Alt.update(delta);
        highestCumulativeVegasScore.update(delta);
    }

    @Override
    public boolean handleTouch(Pointer pointer) {
        // state 4 = closed, 3 = closing
        if (state == 4 || state == 3) return false;
        // The selector sees the pointer only while no panel is scrolling, so a scroll in progress
        // is not also read as a tab swipe. If the selector handles the pointer, the touch ends
        // here.
        if (!deal1Panel.isScrolling && !deal2Panel.isScrolling && !deal3Panel.isScrolling) {
            if (diceLights.handleTouch(pointer)) return true;
        }
        // The panel gets the pointer only while the selector is not being dragged. Only the
        // selected tab's panel receives it, and an index other than 0 or 1 goes to deal3Panel.
        if (!diceLights.isDragging) {
            int t = diceLights.selectedIndex;
            (t == 0 ? deal1Panel : t == 1 ? deal2Panel : deal3Panel).handleTouch(pointer);
        }
        // The base card still gets every touch that reaches this point, even after a panel has
        // handled it.
        return super.handleTouch(pointer);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // All cards are drawn every frame. Only one panel is drawn after them, and the selector
        // goes last so it sits on top.
        overallTopScore.draw(canvas);
        deal1Score.draw(canvas); deal2Score.draw(canvas); deal3Score.draw(canvas);
        highScoreDeal1.draw(canvas); highScoreDeal2.draw(canvas); highScoreDeal3.draw(canvas);
        deal1FastestTime.draw(canvas); deal2Wins.draw(canvas); deal3Wins.draw(canvas);
        fewestMovesDeal1.draw(canvas); fewestMovesDeal2.draw(canvas); fewestMovesDeal3.draw(canvas);
        overallFewestMoves.draw(canvas);
        deal1Fewest.draw(canvas); deal2Fewest.draw(canvas); deal3Fewest.draw(canvas);
        highScoreDeal1Total.draw(canvas); highScoreDeal2Total.draw(canvas); highScoreDeal3Total.draw(canvas);
        deal1Losses.draw(canvas); deal2Losses.draw(canvas); deal3Losses.draw(canvas);
        fewestMovesDeal1Total.draw(canvas); fewestMovesDeal2Total.draw(canvas); fewestMovesDeal3Total.draw(canvas);
        overallFewest.draw(canvas);
        deal1Vegas.draw(canvas); deal2Vegas.draw(canvas); deal3Vegas.draw(canvas);
        highScoreDeal1Dollars.draw(canvas); highScoreDeal2Dollars.draw(canvas); highScoreDeal3Dollars.draw(canvas);
        deal1Draws.draw(canvas); deal2Draws.draw(canvas); deal3Draws.draw(canvas);
        fewestMovesDeal1Alt.draw(canvas); fewestMovesDeal2Alt.draw(canvas); fewestMovesDeal3Alt.draw(canvas);
        highestCumulativeVegasScore.draw(canvas);
        // panel of the tab nearest to the selector's current scroll position
        AnimatedPanel aPanel = (int) ((diceLights.optionWidth / 2.0F + diceLights.getScrollOffset()) / diceLights.optionWidth) == 0 ? deal1Panel
                : (int) ((diceLights.optionWidth / 2.0F + diceLights.getScrollOffset()) / diceLights.optionWidth) == 1 ? deal2Panel : deal3Panel;
        aPanel.draw(canvas);
        diceLights.draw(canvas);
    }
}
