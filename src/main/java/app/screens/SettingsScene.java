package app.screens;

import modes.DealType;

import ads.consent.ConsentManager;
import ads.consent.PrivacyFormTask;
import app.cards.CardFaceView;
import app.cards.ThemedBackground;
import app.layout.BoardLayout;
import app.layout.SettingsDrawer;
import app.settings.BarView;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import app.settings2.GameStatistics;
import app.storage.PreferenceEditor;
import app.ui.widgets.TextButton;
import app.ui.widgets.TexturedButton;
import assets.Localization;
import factory.SwitchFactory;
import graphics.Canvas;
import input.Pointer;
import panels.AnimatedPanel;
import platform.Device;
import solitaire.screen.SolitaireGameScreen;
import ui.menu.TitledCard;

/**
 * The settings card: one row a setting, laid out by SettingsDrawer and scrolled by cameraView.
 * Every change is written to the settings at once and saved. The Theme row's three previews open
 * the card back, card front and background pickers, and changing the deal count during a game
 * opens the "Game In Progress" notice; this card owns those panels and draws them over itself.
 */
public final class SettingsScene extends TitledCard {

    /** Tags of the Yes/No rows; Yes draws its slider green, No red. */
    private static final int YES = 1;
    /**
     * The tags start at 1, so a tag of 0 is never read as Yes or No.
     */
    private static final int NO = 2;

    public float width;
    public AnimatedPanel cameraView;

    /** Theme row: current card back (opens the backs grid). */
    public TexturedButton cardBackPreview;
    /** Theme row: current card fronts (opens the fronts list). */
    public CardFaceView cardFrontPreview;
    /** Theme row: current background colour (opens the colour picker). */
    public ThemedBackground backgroundPreview;

    public BarView cardCountGroup;
    public BarView layoutGroup;
    public BarView handGroup;
    public BarView cumulativeVegasGroup;
    public BarView autoCompleteGroup;
    public BarView noMoreMovesAlertGroup;
    public BarView noMoreMovesDealGroup;
    public BarView orientationGroup;
    public BarView showMovesGroup;
    public BarView showScoreGroup;
    public BarView showTimerGroup;
    /** The option rows above, in the order they are updated, touched and drawn. */
    private BarView[] rows;

    public TextButton resetVegasButton;
    public TextButton resetStatsButton;
    public TextButton changePrivacyButton;

    public final CardDesignGridScreen cardBackPicker;
    public final CardDesignListScreen cardFrontPicker;
    public final SelectBackgroundScreen backgroundPicker;
    public final GameInProgressScreen dealCountNotice;

    /** Set while the rows are being set from the settings, so no listener writes them back. */
    private boolean syncing;
    /** Card back shown on cardBackPreview. */
    private int shownCardDesign;

    public SettingsScene(SolitaireGameScreen game) {
        super(game, "Settings", "settings");
        cardBackPicker = new CardDesignGridScreen(game);
        cardFrontPicker = new CardDesignListScreen(game);
        backgroundPicker = new SelectBackgroundScreen(game);
        dealCountNotice = new GameInProgressScreen(game);
    }

    @Override
    public void initAssets() {
        // The rows are built only once; later opens resync them through startOpen.
        if (initialized) return;
        super.initAssets();
        width = screenWidth;
        cameraView = new AnimatedPanel(0f, screenWidth, getContentY(), 0f);

        GameSettings settings = GameDependencies.sharedSettings;
        // Remembered so that update swaps the preview texture only when the design changes.
        shownCardDesign = settings.cardDesign;
        cardBackPreview = new TexturedButton(Localization.cardFace(shownCardDesign), Localization.cardBack(),
                new ScreenActions.CardBackAction(cardBackPicker));
        cardBackPreview.fitToBounds = true;
        // The fronts picker is a TitledCard too, so the card action serves both previews.
        cardFrontPreview = new CardFaceView(new ScreenActions.CardBackAction(cardFrontPicker));
        backgroundPreview = new ThemedBackground(new ScreenActions.BackgroundAction(backgroundPicker));

        cardCountGroup = new BarView(this::applyDealCount);
        SwitchFactory.addOption("1 card", 1, 1, cardCountGroup);
        SwitchFactory.addOption("2 cards", 2, 1, cardCountGroup);
        SwitchFactory.addOption("3 cards", 3, 1, cardCountGroup);

        // Tags are the stored values of app.enums.DeckPositions: 1 top, 2 side, 3 auto.
        layoutGroup = new BarView(this::applyLayout);
        // The options are listed in display order, but selection goes by tag, so the two orders
        // can differ.
        SwitchFactory.addOption("Auto", 3, 1, layoutGroup);
        SwitchFactory.addOption("Top", 1, 1, layoutGroup);
        SwitchFactory.addOption("Side", 2, 1, layoutGroup);

        handGroup = new BarView(this::applyLayout);
        // Left carries the YES tag because the stored flag is deckOnLeft.
        SwitchFactory.addOption("Left", YES, 1, handGroup);
        SwitchFactory.addOption("Right", NO, 1, handGroup);

        cumulativeVegasGroup = yesNo();
        autoCompleteGroup = yesNo();
        noMoreMovesAlertGroup = yesNo();

        // Tags are the stored values of app.enums.NewDealTypes: 0 select, then the game modes.
        noMoreMovesDealGroup = new BarView(this::applyOptions);
        SwitchFactory.addOption("Select", 0, 1, noMoreMovesDealGroup);
        SwitchFactory.addOption("Random", DealType.RANDOM, 1, noMoreMovesDealGroup);
        SwitchFactory.addOption("Winning", DealType.WINNING, 1, noMoreMovesDealGroup);
        SwitchFactory.addOption("Vegas", DealType.VEGAS, 1, noMoreMovesDealGroup);

        // Tags are the stored values of app.enums.ScreenOrientations: 1 portrait, 2 landscape,
        // 3 auto.
        orientationGroup = new BarView(this::applyOptions);
        SwitchFactory.addOption("Auto", 3, 1, orientationGroup);
        SwitchFactory.addOption("Portrait", 1, 1, orientationGroup);
        SwitchFactory.addOption("Landscape", 2, 1, orientationGroup);

        showMovesGroup = yesNo();
        showScoreGroup = yesNo();
        showTimerGroup = yesNo();
        rows = new BarView[] {cardCountGroup, layoutGroup, handGroup, cumulativeVegasGroup, autoCompleteGroup,
                noMoreMovesAlertGroup, noMoreMovesDealGroup, orientationGroup, showMovesGroup,
                showScoreGroup, showTimerGroup};

        resetVegasButton = new TextButton("Reset", this::resetCumulativeVegas);
        resetStatsButton = new TextButton("Reset Statistics", this::resetStatistics);
        changePrivacyButton = new TextButton("Change Privacy Settings", this::changePrivacy);

        // Sized and placed first, so each row's slider starts on its stored value.
        layoutRows();
        showSettings();
    }

    /**
     * Sizes the rows for the screen size, orientation and privacy row, which also scrolls back to
     * the top, and lets the rows below offsetY() be reached by scrolling.
     */
    private void layoutRows() {
        SettingsDrawer.layout(this);
        // With offsetY() at 0, a drawer path that ends at -900 gives 900 units of scroll.
        cameraView.setContentHeight(offsetY() - SettingsDrawer.path.currentY());
    }

    private BarView yesNo() {
        BarView bar = new BarView(this::applyOptions);
        SwitchFactory.addOption("Yes", YES, 1, bar);
        SwitchFactory.addOption("No", NO, 2, bar);
        return bar;
    }

    /** Top of the rows: the content area ends under the title bar. */
    public float contentHeight() {
        return getContentY();
    }

    /** Bottom of the visible rows: the rows scroll until the last one reaches it. */
    public float offsetY() {
        return 0f;
    }

    @Override
    public void startOpen() {
        super.startOpen();
        // Each open starts at the top and shows the settings as they are now.
        layoutRows();
        showSettings();
    }

    /** Moves every row to the stored value; a value no option carries leaves its row as it is. */
    private void showSettings() {
        GameSettings settings = GameDependencies.sharedSettings;
        // selectByTag fires the row listeners. Without this flag, showing the settings would save
        // them back, and the deal row could open the notice.
        syncing = true;
        cardCountGroup.selectByTag(settings.dealCount);
        layoutGroup.selectByTag(settings.deckOnTopOrSide);
        // Booleans are shown through their tags: true is YES (1) and false is NO (2).
        handGroup.selectByTag(flag(settings.deckOnLeft));
        cumulativeVegasGroup.selectByTag(flag(settings.cumulativeVegasScores));
        autoCompleteGroup.selectByTag(flag(settings.autoComplete));
        noMoreMovesAlertGroup.selectByTag(flag(settings.alertIfNoMoreMoves));
        noMoreMovesDealGroup.selectByTag(settings.noMoreMovesNewDealType);
        orientationGroup.selectByTag(settings.screenOrientation);
        showMovesGroup.selectByTag(flag(settings.showMoves));
        showScoreGroup.selectByTag(flag(settings.showScore));
        showTimerGroup.selectByTag(flag(settings.showTimer));
        syncing = false;
    }

    private static int flag(boolean value) {
        return value ? YES : NO;
    }

    /** Tag of the selected option, or the fallback while nothing is selected. */
    private static int tag(BarView bar, int fallback) {
        // When the stored value matched no option, nothing is selected, and the fallback keeps
        // that stored value.
        return bar.selected != null ? bar.selected.tag : fallback;
    }

    private static boolean yes(BarView bar, boolean fallback) {
        // The fallback boolean becomes a tag first, so a bar with nothing selected leaves the
        // setting unchanged.
        return tag(bar, flag(fallback)) == YES;
    }

    /**
     * Deal row: the game in play keeps its deal count, so a different count opens the notice
     * that offers a new deal now (startNewDeal) or keeps the current game.
     */
    public void applyDealCount() {
        if (syncing) return;
        GameSettings settings = GameDependencies.sharedSettings;
        // Saved before the comparison, so the new count applies whether or not a new deal is
        // started.
        settings.dealCount = tag(cardCountGroup, settings.dealCount);
        settings.save();
        // game.dealCount is the count of the game in play. Choosing that value again opens
        // nothing.
        if (settings.dealCount != game.dealCount) {
            dealCountNotice.startOpen();
        }
    }

    /** Layout and Deck On rows: the board is laid out again at once. */
    public void applyLayout() {
        if (syncing) return;
        GameSettings settings = GameDependencies.sharedSettings;
        settings.deckOnTopOrSide = tag(layoutGroup, settings.deckOnTopOrSide);
        settings.deckOnLeft = yes(handGroup, settings.deckOnLeft);
        settings.save();
        // Both rows share this listener and both values are written every time, because either one
        // moves the board.
        BoardLayout.layout(game);
    }

    /**
     * The other rows: the status line, auto-complete and the rate-prompt gate read these fields
     * as they go; the orientation is applied at the next start.
     */
    public void applyOptions() {
        if (syncing) return;
        GameSettings settings = GameDependencies.sharedSettings;
        // Every row is written on each change, not only the touched one. Untouched rows still hold
        // the stored values, so they rewrite them unchanged.
        settings.cumulativeVegasScores = yes(cumulativeVegasGroup, settings.cumulativeVegasScores);
        settings.autoComplete = yes(autoCompleteGroup, settings.autoComplete);
        settings.alertIfNoMoreMoves = yes(noMoreMovesAlertGroup, settings.alertIfNoMoreMoves);
        settings.noMoreMovesNewDealType = tag(noMoreMovesDealGroup, settings.noMoreMovesNewDealType);
        settings.screenOrientation = tag(orientationGroup, settings.screenOrientation);
        settings.showMoves = yes(showMovesGroup, settings.showMoves);
        settings.showScore = yes(showScoreGroup, settings.showScore);
        settings.showTimer = yes(showTimerGroup, settings.showTimer);
        settings.save();
    }

    /** Sets the cumulative Vegas score back to zero; the game state keeps it from the next save. */
    public void resetCumulativeVegas() {
        // Only the label is zeroed here.
        game.cumulativeVegasLabel.setValue(0);
    }

    /** Empties the statistics store and replaces the statistics in memory with fresh ones. */
    public void resetStatistics() {
        GameStatistics old = game.statistics;
        // The cast holds only when the statistics are stored through a PreferenceEditor; any other
        // store throws ClassCastException.
        PreferenceEditor store = (PreferenceEditor) old.preferences;
        for (String key : store.preferences.getAll().keySet()) {
            // Removes are only queued in the editor, so the keys being walked do not change until
            // the flush.
            store.remove(key);
        }
        store.flush();
        GameStatistics cleared = new GameStatistics(old.settings);
        // Loads from the store that was just emptied.
        cleared.load();
        // Swapped in only after the flush, so the new object never reads the old keys.
        game.statistics = cleared;
    }

    /** Shows the consent form again; its answer is saved to the settings by its listener. */
    public void changePrivacy() {
        // The cast holds only when the ad service is a ConsentManager.
        ConsentManager consent = (ConsentManager) game.dependencies.adService;
        // The form is posted to the Android UI thread, the only thread allowed to show it. The
        // empty callback adds no step afterwards.
        consent.activity.runOnUiThread(new PrivacyFormTask(consent, () -> { }, game.dependencies.storeLauncher));
    }

    /** New Deal on the deal-count notice: leaves the settings and deals the same kind of game. */
    public void startNewDeal() {
        // The card starts closing before the new deal begins.
        beginClose();
        game.startGame(game.gameMode);
    }

    /** The background picker closed: the Theme row preview takes the new colour. */
    public void applyBackground() {
        backgroundPreview.rebuild();
    }

    @Override
    public void onScreenChanged() {
        super.onScreenChanged();
        width = screenWidth;
        layoutRows();
    }

    @Override
    public void update(float delta) {
        // In state 4 the card's own rows are skipped, but the pickers below still update so their
        // open and close animations run.
        if (state != 4) {
            super.update(delta);
            cameraView.update(delta);
            GameSettings settings = GameDependencies.sharedSettings;
            // Checked every frame because the backs picker changes cardDesign while this card
            // stays open.
            if (shownCardDesign != settings.cardDesign) {
                shownCardDesign = settings.cardDesign;
                cardBackPreview.texture = Localization.cardFace(shownCardDesign);
            }
            // Places every row for the current scroll, before touches and drawing.
            if (Device.isLandscape()) {
                SettingsDrawer.drawRightColumn(this);
            } else {
                SettingsDrawer.drawLeftColumn(this);
            }
            for (BarView row : rows) {
                row.update(delta);
            }
            cardBackPreview.update(delta);
            cardFrontPreview.update(delta);
            backgroundPreview.update(delta);
            resetVegasButton.update(delta);
            resetStatsButton.update(delta);
            changePrivacyButton.update(delta);
        }
        cardBackPicker.update(delta);
        cardFrontPicker.update(delta);
        backgroundPicker.update(delta);
        dealCountNotice.update(delta);
    }

    @Override
    public boolean handleTouch(Pointer pointer) {
        // An open picker or notice lies on top and takes the touch first.
        if (dealCountNotice.handleTouch(pointer) || backgroundPicker.handleTouch(pointer)
                || cardBackPicker.handleTouch(pointer) || cardFrontPicker.handleTouch(pointer)) {
            return true;
        }
        // In states 4 and 3 the card's own controls take no touch; only the pickers above could.
        if (state == 4 || state == 3) return false;

        // Once a drag scrolls the list, the controls' press is dropped and the drag works none.
        if (cameraView.handleTouch(pointer)) {
            for (BarView row : rows) {
                row.activeIndex = -1;
                row.dragging = false;
                row.dragDelta = 0;
            }
            cardBackPreview.held = cardFrontPreview.view.held = backgroundPreview.view.held = false;
            resetVegasButton.held = resetStatsButton.held = changePrivacyButton.held = false;
            return super.handleTouch(pointer);
        }
        for (BarView row : rows) {
            row.touch(pointer);
        }
        cardBackPreview.handleEvent(pointer);
        cardFrontPreview.handleInput(pointer);
        backgroundPreview.handleInput(pointer);
        resetVegasButton.handleEvent(pointer);
        resetStatsButton.handleEvent(pointer);
        // The privacy button takes touches only when it is drawn, under the same condition as in
        // drawContent.
        if (GameDependencies.sharedSettings.canEditPrivacy) {
            changePrivacyButton.handleEvent(pointer);
        }
        return super.handleTouch(pointer);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the card so that they sit over it. The background picker is drawn last,
        // although it is asked second for touches.
        cardBackPicker.draw(canvas);
        cardFrontPicker.draw(canvas);
        dealCountNotice.draw(canvas);
        backgroundPicker.draw(canvas);
    }

    @Override
    public void drawContent(Canvas canvas) {
        for (BarView row : rows) {
            row.draw(canvas);
        }
        cardBackPreview.draw(canvas);
        cardFrontPreview.draw(canvas);
        backgroundPreview.draw(canvas);
        resetVegasButton.draw(canvas);
        resetStatsButton.draw(canvas);
        if (GameDependencies.sharedSettings.canEditPrivacy) {
            changePrivacyButton.draw(canvas);
        }
        // The landscape labels sit beside the upper rows, the portrait ones above every row.
        if (Device.isLandscape()) {
            SettingsDrawer.drawRightLabels(canvas, this);
        } else {
            SettingsDrawer.drawLeftLabels(canvas, this);
        }
        // Drawn last, over the rows.
        cameraView.draw(canvas);
    }

    /** Back closes the topmost open picker first, then this card. */
    @Override
    public void close() {
        // Checked in the same order that touches are offered: the notice first. The notice and the
        // background picker use beginClose; the card pickers use close.
        if (isShown(dealCountNotice.state)) {
            dealCountNotice.beginClose();
        } else if (isShown(backgroundPicker.state)) {
            backgroundPicker.beginClose();
        } else if (isShown(cardBackPicker.state)) {
            cardBackPicker.close();
        } else if (isShown(cardFrontPicker.state)) {
            cardFrontPicker.close();
        } else {
            super.close();
        }
    }

    /** Visible (1) or opening (2). */
    private static boolean isShown(int state) {
        return state == 1 || state == 2;
    }
}
