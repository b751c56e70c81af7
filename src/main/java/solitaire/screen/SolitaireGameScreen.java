/*
 * Runs a solitaire table. It builds the stock, the waste, four foundations and seven tableau piles
 * along with their overlay panels, then restores a saved game or deals a new one. Each frame,
 * update advances in a fixed order: the menu and overlays, the auto-complete check, the win
 * bookkeeping, the action queue, hints, the timed deal, the auto-finisher, the win cascade,
 * pending draw steps and the banner. Touches reach the overlays first, then the stock, cards and
 * piles, which turn drags and taps into moves. saveGame writes state to the SOLITAIRE_GAME_STATE
 * preferences, and the constructor reads it back. Helpers built with a reference to this screen
 * read and change its public fields.
 */
package solitaire.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;

import android.content.SharedPreferences;

import java.util.Stack;

import ads.consent.ConsentInitTask;
import ads.consent.ConsentManager;
import anim.Tween;
import assets.Localization;
import audio.Sounds;
import banner.Notification;
import banner.Notifier;
import base.BaseScreen;
import screen.Screen;
import app.cards.CardDeck;
import app.cards.DividerRow;
import app.cards.LayoutState;
import app.cards.PlayingCard;
import app.actions.Move;
import app.actions.PushAction;
import app.actions.QueuedAction;
import app.actions.ReorderAction;
import app.actions.ScrollAction;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import app.settings2.GameStatistics;
import game.physics.ActionQueue;
import game.physics.GravityController;
import game.physics.IdleMode;
import game.physics.Link;
import game.physics.PathSolver;
import dealing.Dealer;
import platform.Device;
import app.ui.widgets.ButtonTestDialog;
import layout.PathBuilder;
import fonts.PaintFactory;
import graphics.Camera;
import graphics.Color;
import graphics.Texture;
import help.HelpDialog;
import app.layout.BoardLayout;
import geometry.Vector;
import geometry.Point;
import app.menu.MenuScreen;
import modes.DealType;
import options.OptionsDialog;
import panels.ConfirmDialog;
import ui.menu.PanelWidget;
import ui.menu.TitledCard;
import app.pile.FoundationPile;
import app.pile.Pile;
import app.pile.StockPile;
import app.pile.TableauPile;
import app.pile.WastePile;
import app.core.Globals;
import app.storage.PreferenceEditor;
import graphics.Canvas;
import graphics.Drawable;
import render.MathHelper;
import graphics.Paint;
import graphics.TextMetrics;
import restock.RestockHelper;
import rules.Suits;
import app.screens.InfoScreen;
import app.screens.LikeSolitaireScreen;
import app.screens.NewDealScreen;
import app.screens.SettingsScene;
import app.screens.StatisticsScreen;
import app.screens.WelcomeScreen;
import app.settings.SettingsScreen;
import support.GameStateAdapter;
import geometry.Geometry;
import app.ui.theme.MaterialColors;
import app.ui.theme.ThemedComponent;
import tools.ArrayUtil;
import events.EventBus;
import tools.RandomSource;
import input.Pointer;
import app.codec.Deck;
import app.codec.HexCodec;
import app.codec.TextBuilder;
import ui.AnimatedCounter;
import ui.TimeDisplay;

/**
 * The screen is final and holds the whole table's state in public fields. The pile, overlay,
 * solver, dealer and cascade helpers each get a reference to this screen and work on those fields
 * directly.
 */
public final class SolitaireGameScreen extends BaseScreen {

    public Sounds sounds;
    public MenuScreen menu;
    public ConfirmDialog exitDialog;
    public StockPile stock;
    public WastePile waste;
    public GravityController winCascade;
    public InfoScreen infoCard;
    public SettingsScene settingsCard;
    public StatisticsScreen statisticsCard;
    public LikeSolitaireScreen ratePanel;
    public NewDealScreen newDealPanel;
    public RestockHelper restockButton;
    /** Told once a position when no move is left (the "Alert If No More Moves" setting). */
    public ConfirmDialog noMovesDialog;
    /** The last move of the position the no-more-moves check has seen. */
    public Move noMovesCheckedAt;
    public WelcomeScreen welcomeScreen;

    public final Deck<Pile> tableauPiles = new Deck<Pile>();
    public final Deck<Pile> foundationPiles = new Deck<Pile>();
    public final Deck<Pile> allPiles = new Deck<Pile>();
    /**
     * The card under the finger while dragging, or null. It is cleared on each finger-down, by
     * clearSelection, and after every finger-up.
     */
    public PlayingCard dragCard;
    /**
     * The pile the current drag or tap would move cards to. It is recomputed on each action 4
     * event and on each tap.
     */
    public Pile hoverPile;
    /**
     * The pile the dragged or tapped card came from. The drag ghosting in drawDraggedStack and the
     * move built on finger-up both read it.
     */
    public Pile sourcePile;
    /**
     * How many cards the hover pile accepts from the source pile. Zero means no move: finger-up
     * then only plays the drop sound.
     */
    public int dragCount;
    /**
     * Wall-clock milliseconds at finger-down. Finger-up compares against it to tell a tap (under
     * 500 ms) from a drag.
     */
    public long touchDownTime;
    /**
     * Set by a finger-down that hits neither a card, the pressed stock, nor the area past the
     * first tableau pile's y. The matching finger-up then toggles the menu.
     */
    public boolean touchHeld;
    public PathSolver hints;

    public final DividerRow backgroundLayer = new DividerRow(false);
    public final DividerRow foregroundLayer = new DividerRow(true);
    public LayoutState statusPanel;

    public final AnimatedCounter scoreLabel = new AnimatedCounter("Score: ");
    public final AnimatedCounter vegasScoreLabel = new AnimatedCounter("$");
    public final AnimatedCounter cumulativeVegasLabel = new AnimatedCounter("$");
    public final TimeDisplay gameTimer = new TimeDisplay();

    /**
     * Cards drawn per stock click for the current game. It is taken from settings at each new deal
     * and kept when restoring, so changing the setting mid-game only affects later deals. It also
     * picks which statistics bucket (1, 2 or 3) a game counts toward.
     */
    public int dealCount =3;
    public Dealer dealer;
    /**
     * Draw whose timed steps are still running. update counts down its queued steps and calls
     * finishMove once all are done.
     */
    public PushAction activeDraw;
    /**
     * Gates onTouch after the overlays have had their chance. It is cleared while restarting or
     * dealing, and set again when the deal finishes or the action queue goes idle after a change.
     */
    public boolean inputEnabled = false;

    public int gameMode = DealType.RANDOM;
    /**
     * Order matters: getTopOverlay, handleOverlayTouch and onKeyPress each take the first active
     * entry, and render draws these cards last.
     */
    public final Deck<TitledCard> menuButtons = new Deck<TitledCard>();
    /**
     * Side panels come before menu cards in every overlay search, so an open side panel always
     * wins over an open menu card.
     */
    public final Deck<PanelWidget> sideButtons = new Deck<PanelWidget>();

    /**
     * While true, render stops after clearing the screen and update returns right after the intro
     * timer. startGame sets it before handing the deal to a DeferredCall.
     */
    public boolean restarting = false;
    public boolean introFinished = false;
    /**
     * Seconds of blank screen before the first frame is drawn. update counts it down, and
     * introFinished turns true once it drops below zero.
     */
    public float introTimer = 0.15f;

    public Notifier messageBanner;

    public ActionQueue actionQueue;

    public final GameDependencies dependencies;
    public CardDeck deck;
    public GameStatistics statistics;
    public IdleMode autoFinisher;

    /**
     * Building order matters. The statistics load first, and the helpers and piles exist before
     * BoardLayout.layout places them. The saved-game restore runs last, because it fills piles and
     * labels that must already exist. Every failure while restoring falls back to restartGame with
     * the current gameMode, which starts as RANDOM.
     */
    public SolitaireGameScreen(GameDependencies deps) {
        super(deps);
        dependencies = deps;

        statistics = new GameStatistics(GameDependencies.sharedSettings);
        statistics.load();

        deck = new CardDeck();

        // Lets onKeyPress receive the back key instead of the platform closing the app.
        Globals.input.catchBackKey = true;

        sounds = new Sounds();

        statusPanel = new LayoutState(this);
        messageBanner = new Notifier(this);
        actionQueue = new ActionQueue(this);
        hints =           new PathSolver(this);
        dealer =          new Dealer(this);
        autoFinisher =    new IdleMode(this);
        winCascade =      new GravityController(this);

        menu = new MenuScreen(this);

        // allPiles ends up holding 13 piles: stock, waste, the four foundations, then the seven
        // tableau piles. restartGame empties them in that order.
        allPiles.add(stock = new StockPile(this));
        allPiles.add(waste = new WastePile(this));
        for(int i = 0; i < 4; i++) {
            foundationPiles.add(new FoundationPile(this));
            allPiles.add(foundationPiles.get(i));
        }
        for(int i = 0; i < 7; i++) {
            tableauPiles.add(new TableauPile(this));
            allPiles.add(tableauPiles.get(i));
        }

        // The settings screen is kept in a local and not in a field, but it still joins
        // menuButtons for drawing, updating and touch routing.
        SettingsScreen settingsScreen = new SettingsScreen(this);
        menuButtons.add(settingsScreen);
        menuButtons.add(new OptionsDialog(this));
        menuButtons.add(new HelpDialog(this));
        menuButtons.add(settingsCard = new SettingsScene(this));
        menuButtons.add(statisticsCard = new StatisticsScreen(this));
        menuButtons.add(infoCard = new InfoScreen(this));

        sideButtons.add(ratePanel = new LikeSolitaireScreen(this));
        sideButtons.add(newDealPanel = new NewDealScreen(this));
        sideButtons.add(restockButton = new RestockHelper(this));
        // New Deal deals the type the "No More Moves New Deal" setting names; SELECT lets the player choose.
        sideButtons.add(noMovesDialog = new ConfirmDialog(this, "No More Moves", "There are no more moves. Play on "
                + "with the cards left, or deal a new game.", "New Deal", 1, "Continue", () -> {
                    // Closing first means the panel is already on its way out before a new deal or
                    // the deal-type chooser opens. A type of 0 opens the chooser; any other value
                    // deals that type directly.
                    noMovesDialog.beginClose();
                    int type = GameDependencies.sharedSettings.noMoreMovesNewDealType;
                    if (type == 0) newDealPanel.startOpen();
                    else startGame(type);
                }, () -> noMovesDialog.beginClose()));
        sideButtons.add(new ButtonTestDialog(this));
        sideButtons.add(welcomeScreen = new WelcomeScreen(this));

        // The exit dialog sits outside sideButtons and menuButtons. The overlay searches, render
        // and update each handle it on its own and check it before everything else.
        exitDialog = new ConfirmDialog(
            this,
            "Confirm Exit",
            "Save game and quit?",
            "Exit",
            1,
            new ShowBoardCallback(this),
            new ReleaseCallback(this)
        );

        // The standard score stops at zero; both Vegas counters may go below zero, as after the $52
        // deal charge.
        scoreLabel.clampAtZero = true;
        vegasScoreLabel.clampAtZero = false;
        cumulativeVegasLabel.clampAtZero = false;

        BoardLayout.layout(this);
        // Restart requests that arrive through the event bus reach this screen through the
        // subscribed callback.
        EventBus.subscribe(new RestartGameCallback(this));

        ((ConsentManager) deps.adService).loadAd(GameDependencies.sharedSettings.showPersonalizedAds);

        // Restore the game the player left, if one was saved
        TimeDisplay timer = this.gameTimer;

        // If the preferences themselves can't be opened, a fresh game is dealt and the restore is
        // skipped entirely.
        PreferenceEditor prefs;
        try {
            prefs = Globals.app.getPreferences("SOLITAIRE_GAME_STATE");
        }
        catch(Exception e) {
            restartGame(gameMode);
            return;
        }

        SharedPreferences shared = prefs.preferences;
        boolean gameSaved;
        try {
            GameSettings settings = GameDependencies.sharedSettings;
            try {
                // A saved game with no VERSION key uses an older layout and is migrated in place
                // first. A migration error is only logged, so the restore below still reads
                // whatever keys exist.
                if(shared.getBoolean("GAME_SAVED", false) && !prefs.contains("VERSION")) {
                    GameStateAdapter.migrate(prefs, settings);
                }
            }
            catch(Exception e) {
                Globals.app.error("GameStateAdapter", e.toString());
            }
            gameSaved = shared.getBoolean("GAME_SAVED", false);
        }
        catch(Exception e) {
            restartGame(gameMode);
            return;
        }
        try {
            PanelWidget nextPanel;
            if(gameSaved) {
                // PreferenceEditor.getInt takes the default first and the key second: a missing
                // score reads as 0.
                scoreLabel.setValue(prefs.getInt(0, "STANDARD_SCORE"));
                vegasScoreLabel.setValue(prefs.getInt(0, "VEGAS_SCORE"));
                cumulativeVegasLabel.setValue(prefs.getInt(0, "CUMULATIVE_VEGAS_SCORE"));

                actionQueue.parseState(prefs.getString("COMMAND_RUNNER"));

                // The time is saved in seconds and held in milliseconds. For example, 95.5 saved
                // becomes 95500 for both elapsedTime and maxTime.
                timer.elapsedTime = timer.maxTime = shared.getFloat("CURRENT_GAME_TIME", 0.0f) * 1000.0f;
                // The clock resumes only if at least one step was made. A restored game with no
                // moves keeps the timer stopped until play starts.
                if(actionQueue.stepCount > 0) {
                    timer.running = true;
                    timer.paused = false;
                }

                deck.restoreState(prefs.getString("DECK"));

                stock.restoreCards(prefs.getString("STOCK"));
                stock.restockCount = prefs.getInt(0, "STOCK_RESTOCKS");
                waste.restoreCards(prefs.getString("WASTE"));

                foundationPiles.get(0).restoreCards(prefs.getString("FOUNDATION_0"));
                foundationPiles.get(1).restoreCards(prefs.getString("FOUNDATION_1"));
                foundationPiles.get(2).restoreCards(prefs.getString("FOUNDATION_2"));
                foundationPiles.get(3).restoreCards(prefs.getString("FOUNDATION_3"));

                tableauPiles.get(0).restoreCards(prefs.getString("TABLEAU_0"));
                tableauPiles.get(1).restoreCards(prefs.getString("TABLEAU_1"));
                tableauPiles.get(2).restoreCards(prefs.getString("TABLEAU_2"));
                tableauPiles.get(3).restoreCards(prefs.getString("TABLEAU_3"));
                tableauPiles.get(4).restoreCards(prefs.getString("TABLEAU_4"));
                tableauPiles.get(5).restoreCards(prefs.getString("TABLEAU_5"));
                tableauPiles.get(6).restoreCards(prefs.getString("TABLEAU_6"));

                // A missing deal count falls back to the current setting, and a missing deal type
                // to RANDOM. setGameMode also swaps the background icon and re-lays out the board.
                dealCount = prefs.getInt(GameDependencies.sharedSettings.dealCount, "CURRENT_GAME_DEAL_COUNT");
                setGameMode(DealType.parse(shared.getString("CURRENT_GAME_DEAL_TYPE", "RANDOM")));

                // A saved position that is already won is not shown again: a new game of the same
                // mode is dealt.
                if(isGameWon()) {
                    restartGame(gameMode);
                    return;
                }
                // All 52 cards still in the stock means the saved game was never dealt, so the
                // rate panel opens instead of play. Any other count resumes play at once with
                // input enabled.
                if(stock.cards.size != 52) {
                    inputEnabled = true;
                    return;
                }
                nextPanel = ratePanel;
            }
            else {
                // With no saved game the welcome panel opens. saveGame refuses to write until that
                // panel reaches state 4.
                nextPanel = welcomeScreen;
            }
            nextPanel.startOpen();
        }
        catch(Exception e) {
            restartGame(gameMode);
        }
    }

    /**
     * Covers the whole camera viewport with the white pixel texture, tinted to the given alpha.
     * The hint overlay uses alpha 0.5 to dim the board. The color is reset to opaque white after a
     * translucent fill. At alpha 1, the fill uses whatever color the canvas already has.
     */
    public static void drawBackdrop(Canvas canvas, float alpha) {
        float left = Screen.getLeft();
        float bottom = Screen.getBottom();
        if(alpha != 1.0f) {
            canvas.setColor(1.0f, 1.0f, 1.0f, alpha);
            Camera camera = ThemedComponent.camera;
            canvas.draw(Localization.whitePixel(), left, bottom, camera.viewportWidth, camera.viewportHeight);
            canvas.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        else {
            Camera camera = ThemedComponent.camera;
            canvas.draw(Localization.whitePixel(), left, bottom, camera.viewportWidth, camera.viewportHeight);
        }
    }

    /**
     * Clears the locked and pressed flags on all 13 piles, removing every drop highlight and
     * pressed look. Callers run it before locking a new hover pile and after a win or
     * clearSelection.
     */
    public final void resetPileHighlights() {
        waste.locked = false;
        waste.pressed = false;
        stock.locked = false;
        stock.pressed = false;
        for(Deck.Cursor<Pile> it = tableauPiles.iterator(); it.hasNext();) {
            Pile pile = it.next();
            pile.locked = false;
            pile.pressed = false;
        }
        for(Deck.Cursor<Pile> it = foundationPiles.iterator(); it.hasNext();) {
            Pile pile = it.next();
            pile.locked = false;
            pile.pressed = false;
        }
    }

    /**
     * Writes nothing while the dealer is busy or the welcome panel is in any state but 4. This
     * keeps a half-dealt board or an unstarted game from being saved over the last good one.
     */
    public final void saveGame() {
        if(dealer.busy || welcomeScreen.state != 4){
          return;
        }
        PreferenceEditor prefs = Globals.app.getPreferences("SOLITAIRE_GAME_STATE");
        prefs.putInt(scoreLabel.value, "STANDARD_SCORE");
        prefs.putInt(vegasScoreLabel.value, "VEGAS_SCORE");
        prefs.putInt(cumulativeVegasLabel.value, "CUMULATIVE_VEGAS_SCORE");
        // maxTime is stored in seconds. The constructor multiplies it back by 1000 on restore.
        prefs.putFloat("CURRENT_GAME_TIME", gameTimer.maxTime / 1000.0f);
        ActionQueue cmds = this.actionQueue;
        Stack<Move> history = cmds.history;
        String[] arr = new String[history.size()];
        for(int i = 0; i < history.size(); i++) {
            Move action = history.get(i);
            // A ReorderAction is checked first. Any other move is encoded only if it is a draw or
            // a recycle.
            if(!(action instanceof ReorderAction)) {
                if(action instanceof PushAction) {
                    // History encoding: a draw is "DC:" plus its count, a recycle is "RSC", and a
                    // move is "from:to:size:keepOrder:offsetY:offsetX:flippedKey" using pile indexes.
                    arr[i] = "DC:" + ((PushAction)action).count;
                    continue;
                }
                if(action instanceof ScrollAction) {
                    arr[i] = "RSC";
                }
            }
            else {
                ReorderAction mv = (ReorderAction)action;
                // Pile references become slot codes through encodeSlot, so the history can be
                // matched back to piles when parseState reads it.
                arr[i] = cmds.encodeSlot(mv.from) + ":" +
                    cmds.encodeSlot(mv.to) + ":" +
                    mv.size + ":" +
                    mv.keepOrder + ":" +
                    mv.offsetY + ":" +
                    mv.offsetX + ":" +
                    mv.flippedKey;
            }
        }
        String c;
        // The saved value is "stepCount~joined history", or just the step count with no tilde when
        // the history is empty. For example, 12 steps and no history saves "12".
        if(arr.length > 0) {
            TextBuilder sb = ActionQueue.encoder;
            // The encoder is a shared static builder, so it must be emptied before reuse.
            sb.length = 0; // Reset length
            sb.append(cmds.stepCount);
            sb.append("~");
            sb.append(ArrayUtil.join(arr));
            c = sb.toString();
        }
        else {
            c = String.valueOf(cmds.stepCount);
        }
        prefs.putString("COMMAND_RUNNER", c);
        prefs.putString("DECK", deck.encodeState());
        prefs.putString("STOCK", stock.serializeCards());
        prefs.putInt(stock.restockCount, "STOCK_RESTOCKS");
        prefs.putString("WASTE", waste.serializeCards());
        prefs.putString("FOUNDATION_0", foundationPiles.get(0).serializeCards());
        prefs.putString("FOUNDATION_1", foundationPiles.get(1).serializeCards());
        prefs.putString("FOUNDATION_2", foundationPiles.get(2).serializeCards());
        prefs.putString("FOUNDATION_3", foundationPiles.get(3).serializeCards());
        prefs.putString("TABLEAU_0", tableauPiles.get(0).serializeCards());
        prefs.putString("TABLEAU_1", tableauPiles.get(1).serializeCards());
        prefs.putString("TABLEAU_2", tableauPiles.get(2).serializeCards());
        prefs.putString("TABLEAU_3", tableauPiles.get(3).serializeCards());
        prefs.putString("TABLEAU_4", tableauPiles.get(4).serializeCards());
        prefs.putString("TABLEAU_5", tableauPiles.get(5).serializeCards());
        prefs.putString("TABLEAU_6", tableauPiles.get(6).serializeCards());
        prefs.putInt(dealCount, "CURRENT_GAME_DEAL_COUNT");
        prefs.putString("CURRENT_GAME_DEAL_TYPE", DealType.toName(gameMode));
        // The VERSION key marks the current layout. Without it, the constructor runs
        // GameStateAdapter.migrate on the next start.
        prefs.putString("VERSION", "4");
        // GAME_SAVED is written last, and flush commits the whole batch together.
        prefs.putBoolean("GAME_SAVED", true);
        prefs.flush();
    }

    /**
     * Stores the mode, picks the background layer's icon for the three known modes, and re-lays
     * out the board. Any other mode value leaves the previous icon in place.
     */
    public final void setGameMode(int gameMode) {
        this.gameMode = gameMode;
        if(gameMode == DealType.RANDOM) {
            backgroundLayer.divider = Localization.region("dice_light");
        }
        else if(gameMode == DealType.WINNING) {
            backgroundLayer.divider = Localization.region("trophy_light");
        }
        else if(gameMode == DealType.VEGAS) {
            backgroundLayer.divider = Localization.region("dollar_light");
        }
        BoardLayout.layout(this);
    }

    /**
     * Stops the win cascade, clears every card's falling flag, and sets restarting, which freezes
     * render and update. The deal itself runs later, through a DeferredCall for the chosen type.
     */
    public final void startGame(int type) {
        inputEnabled = false;
        GravityController cascade = winCascade;
        cascade.active = false;
        for(Deck.Cursor<PlayingCard> it = cascade.context.deck.cards.iterator();
            it.hasNext();) {
            PlayingCard card = it.next();
            card.falling = false;
        }

        restarting = true;
        DeferredCall task = new DeferredCall(this, type);
        boolean personalized = GameDependencies.sharedSettings.showPersonalizedAds;
        ConsentManager ads = (ConsentManager) dependencies.adService;
        // With consent and a loaded ad, and over 30 seconds since the last request, the
        // interstitial path runs the deferred deal through ConsentInitTask on the UI thread. If
        // posting that task throws, the code falls through and posts the deal directly. Within the
        // 30 seconds, the deal is posted with no ad. Without consent or a loaded ad, a new ad load
        // is started and the deal is posted.
        if(GameDependencies.sharedSettings.consentedToAds && ads.adLoaded) {
            long now = System.currentTimeMillis();
            // Interstitials are shown at most every 30 seconds
            if(now - ads.lastRequestTime > 30000L) {
                try {
                    ads.lastRequestTime = now;
                    ads.activity.runOnUiThread(new ConsentInitTask(ads, personalized, task));
                    return;
                }
                catch(Exception e) {}
            }
        }
        else {
            ads.loadAd(personalized);
        }
        Globals.app.post(task);
    }

    /**
     * Empties all piles, counts an unfinished running game as played, and reshuffles unless the
     * type is REPLAY. It then refills the stock with all cards in deck order, resets the timer,
     * standard and Vegas scores and the whole action queue, and starts either the rate panel or
     * the dealer. The cumulative Vegas counter is never reset here.
     */
    public final void restartGame(int type) {
        int deal;
        inputEnabled = false;
        messageBanner.dismiss();
        // The dealer is set idle (state 1) and input is briefly re-enabled. Only the rate-panel
        // branch keeps input on, while the dealer branch turns it off again.
        dealer.state = 1;
        dealer.screen.inputEnabled = true;
        for(Deck.Cursor<Pile> it = this.allPiles.iterator();
            it.hasNext();) {
            Pile p = it.next();
            p.cards.clear();
        }
        clearSelection();
        // A game whose timer is still running was left unfinished, so it counts as played before
        // its counters are cleared.
        if(gameTimer.running) {
            recordGamePlayed();
        }
        // REPLAY keeps the deck order, deal count and mode, so the same game is dealt again.
        if(type != DealType.REPLAY) {
            CardDeck deckA = this.deck;
            Deck<PlayingCard> cards = deckA.cards;
            for(Deck.Cursor<PlayingCard> it = cards.iterator();
                it.hasNext();) {
                PlayingCard card =it.next();
                // Every card is reset to face down and not draggable, pressed or dragging. This
                // gives the dealer a clean deck to hand out.
                card.draggable = false;
                card.pressed = false;
                card.dragging = false;
                card.turnFaceDown();
            }
            int num;
            int idxToSwap;
            if(type == DealType.RANDOM) {

                num = cards.size;
                // Fisher-Yates shuffle from the last index down, swapping each card with a random
                // index from 0 to i. At i = 0 the only choice is 0, so the last swap is a no-op.
                for(int i = num - 1; i >= 0; i--) {
                    idxToSwap = i == 0 ? 0 : RandomSource.random.nextInt(i + 1);
                    cards.swap(i, idxToSwap);
                }
            }

            if(type == DealType.WINNING) {
                // The cards are first restored to the order in deck.state, so the seeded shuffle
                // below starts from the same order every time for a given deal number.
                deckA.restoreState(deckA.state);
                GameSettings settings = GameDependencies.sharedSettings;
                deal = settings.winningDealNumber;

                int[] tableA = HexCodec.secondaryTable;
                int[] tableB = HexCodec.tertiaryTable;
                int[] tableC = HexCodec.primaryTable;

                int numCards = settings.dealCount;

                // A stored deal number of -1 picks a random number from 1 to 10000. Otherwise the
                // next number is used, and 10000 wraps to 1. Either way, a number found in the
                // table for the current deal count is skipped: primaryTable for 1 card,
                // secondaryTable for 2, tertiaryTable otherwise.
                if (deal == -1) {
                    deal = RandomSource.random.nextInt(10000) + 1;

                    int[] rules = tableB;

                    if (numCards == 1) {
                        rules = tableC;
                    } else if (numCards == 2) {
                        rules = tableA;
                    }

                    while (ArrayUtil.indexOf(rules, deal) > -1) {
                        deal = RandomSource.random.nextInt(10000) + 1;
                    }
                } else {
                    deal++;
                    if (deal > 10000) deal = 1;

                    int[] rules = tableB;

                    if (numCards == 1) {
                        rules = tableC;
                    } else if (numCards == 2) {
                        rules = tableA;
                    }

                    while (ArrayUtil.indexOf(rules, deal) > -1) {
                        deal++;

                        if (deal > 10000) {
                            deal = 1;
                        }
                    }
                }

                // The chosen number is saved at once, so the next winning deal continues from it.
                settings.winningDealNumber = deal;
                settings.save();

                int seed = deal;

                // Linear congruential shuffle seeded with the deal number
                for (int i = cards.size - 1; i > 0; i--) {
                    // Each step computes seed = (seed × 214013 + 2531011) with the sign bit masked
                    // off, shifts it right by 16, and takes it mod i + 1. For deal 1: 214013 +
                    // 2531011 = 2745024, shifted gives 41, and 41 mod 52 = 41, so index 51 swaps
                    // with 41 first. Overflow wraps, and the mask keeps the value non-negative.
                    cards.swap(i, ((seed = 0x7fffffff
                            & seed * 214013 + 2531011) >> 16) % (i + 1));
                }

            }

            // Vegas uses the same unseeded shuffle as RANDOM. The $52 charge is applied later,
            // when the dealer reaches state 8.
            if(type == DealType.VEGAS) {
                num = cards.size;
                for(int i = num - 1; i >= 0; i--) {
                    idxToSwap = i == 0 ? 0 : RandomSource.random.nextInt(i + 1);
                    cards.swap(i, idxToSwap);
                }
            }
            dealCount = GameDependencies.sharedSettings.dealCount;
            setGameMode(type);
        }
        BoardLayout.layout(this);
        gameTimer.running = false;
        gameTimer.paused = false;
        gameTimer.maxTime = 0;
        gameTimer.elapsedTime = 0;
        scoreLabel.setValue(0);
        vegasScoreLabel.setValue(0);
        // The stock takes every card in the deck's current order. The dealer later pops from its
        // top.
        stock.cards.addAll(deck.cards);
        stock.positionCards();
        stock.restockCount = 0;
        actionQueue.stepCount = 0;
        actionQueue.history.clear();
        actionQueue.redoStack.clear();
        actionQueue.pendingMoves.clear();
        actionQueue.undoQueue.clear();
        actionQueue.busy = false;
        actionQueue.modified = false;
        actionQueue.delay = 0;
        actionQueue.pitchStep = 0;
        GameSettings settings = GameDependencies.sharedSettings;
        // The rate prompt is shown only when no feedback was left and the wins until the prompt
        // have run out. Otherwise the dealer starts at once.
        if(
                (settings.leftFeedback ||
                        settings.winsUntilFeedback != 0) ?
                        false :
                        true
        ) {
            ratePanel.startOpen();
        }
        else {
            // The dealer runs states 2, then start, then 3. update then walks state 3 through 9,
            // dealing and flipping one card every 0.027 seconds.
            dealer.state = 2;
            dealer.screen.inputEnabled = false;
            dealer.start();
            dealer.state = 3;
        }
    }

    @Override
    public final void render(Canvas canvas) {

        // The clear always runs, so the intro and restart phases show a black screen.
        Globals.gl20.glClearColor(0, 0, 0, 1);
        Globals.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        if(!introFinished || restarting) {
            return;
        }

        // The background is drawn as an opaque batch. The canvas is flushed when switching between
        // opaque and blended drawing, and flipped back to blended afterwards for the layers and
        // cards.
        if(!canvas.opaque) {
            canvas.flush();
            canvas.opaque = true;
        }

        float left = Screen.getLeft();
        float bottom = Screen.getBottom();

        GameSettings settings = GameDependencies.sharedSettings;
        // The background texture is tinted with the settings' background color.
        canvas.setColor(settings.backgroundRed,
            settings.backgroundGreen,
            settings.backgroundBlue,
            1.0f);

        // The background texture is loaded on first use and then kept in Localization for later
        // frames.
        if(Localization.background == null) {
            Localization.background = new Texture("textures/background-texture.png");
        }

        Camera camera = ThemedComponent.camera;
        canvas.draw(
                Localization.background,
            left,
            bottom,
            camera.viewportWidth,
            camera.viewportHeight
            );

        canvas.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        if(canvas.opaque) {
            canvas.flush();
            canvas.opaque = false;
        }

        backgroundLayer.draw(canvas);
        foregroundLayer.draw(canvas);

        // Status line with moves, time and score
        LayoutState panel = statusPanel;
        Paint paint = PaintFactory.create(0.65f, MaterialColors.statusText);
        SolitaireGameScreen screen = panel.host;
        // Moves text starts at the status panel's left edge, and the timer is measured so its
        // right edge lands on the panel's right edge. The score is centered, all on the panel's y.
        float movesX = Screen.getCenterX() - panel.width / 2.0f;
        float timeRight = panel.width / 2.0f + Screen.getCenterX();
        float textY = panel.y;
        if(GameDependencies.sharedSettings.showMoves) {
            TextBuilder sb = panel.builder;
            sb.length = 0;
            sb.append("Moves: ");
            sb.append(screen.actionQueue.stepCount);
            paint.drawText(canvas, sb, movesX, textY);
        }
        if(GameDependencies.sharedSettings.showTimer) {
            TextBuilder time = screen.gameTimer.formatTime();
            TextMetrics metrics = PaintFactory.metrics;
            metrics.measure(paint, time);
            paint.drawText(canvas, time, timeRight - metrics.width, textY);
        }
        GameSettings displaySettings = GameDependencies.sharedSettings;
        if(displaySettings.showScore) {
            int mode = screen.gameMode;
            // RANDOM and WINNING show the standard score. Any other mode shows the Vegas amount,
            // either cumulative or per game depending on the setting.
            String score = (mode != DealType.RANDOM && mode != DealType.WINNING
                ? displaySettings.cumulativeVegasScores ? screen.cumulativeVegasLabel : screen.vegasScoreLabel
                : screen.scoreLabel).getText();
            TextMetrics metrics = PaintFactory.metrics;
            metrics.measure(paint, score);
            paint.drawLayout(canvas, metrics, Screen.getCenterX() - metrics.width / 2.0f, textY);
        }

        // With the menu at state 4 the menu is drawn under the piles. In every other state it is
        // drawn over them, so an opening or open menu covers the cards.
        if(this.menu.state != 4) {
            drawPiles(canvas);
            this.menu.draw(canvas);
        }
        else {
            this.menu.draw(canvas);
            drawPiles(canvas);
        }

        // While a hint runs, a stock hint just blinks the stock's pressed look. A card hint dims
        // the board and draws the cards to move, shifted by the current step. When no move was
        // found, the hint button blinks instead.
        if(hints.active) {
            PathSolver solver = hints;
            if(solver.stockHint) {
                solver.context.stock.pressed = solver.blinkOn;
            }
            else {
                float p;
                if(!solver.noMovesFound) {
                    // Fade level p rises over the first 0.25 seconds, capped at 0.5, holds at 0.5,
                    // then falls to 0 over the last 0.25 seconds. For a duration of 2: elapsed 0.1
                    // gives 0.4, and elapsed 1.8 gives 0.5 − 0.2 = 0.3.
                    if(solver.elapsed < 0.25f) {
                        p = Math.min(solver.elapsed / 0.25f, 0.5f);
                    }
                    else if(solver.elapsed > solver.duration - 0.25f) {
                        p = Math.min((solver.elapsed - (solver.duration - 0.25f)) / 0.25f, 0.5f);
                        p = 0.5f - p;
                    }
                    else {
                        p = 0.5f;
                    }
                    drawBackdrop(canvas, p);
                    for(int i = 0; i < solver.current.count; i++) {
                        Deck<PlayingCard> cards = solver.current.from.cards;
                        // The hinted cards are the top count cards of the source pile. The bounds
                        // check skips indexes that no longer exist if the pile shrank.
                        int j = cards.size - solver.current.count + i;
                        if(j < cards.size && j > -1) {
                            PlayingCard card = cards.get(j);
                            // During the fade-out the moving cards take the same alpha as the
                            // backdrop. Earlier they are drawn fully opaque.
                            if(solver.elapsed > solver.duration - 0.25f) {
                                canvas.setColor(1.0f, 1.0f, 1.0f, p);
                                canvas.drawRegion(
                                        card.sprite,
                                    card.x + solver.stepX,
                                    card.y + solver.stepY,
                                    card.width,
                                    card.height
                                );
                                canvas.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                            }
                            else {
                                canvas.drawRegion(
                                        card.sprite,
                                    card.x + solver.stepX,
                                    card.y + solver.stepY,
                                    card.width,
                                    card.height
                                );
                            }
                        }
                    }
                }
                else if(solver.blinkOn) {
                    solver.context.menu.hintButton.tint = MaterialColors.hintBlink;
                    solver.context.menu.hintButton.draw(canvas, false);
                }
            }
        }
        // The banner is drawn in every state except 4. Its bar spans the viewport width, and its
        // text is centered horizontally and vertically within barHeight.
        if(messageBanner.state != 4) {
            Notifier notifier = messageBanner;
            Color bannerColor = MaterialColors.bannerBackground;
            // The theme color objects are changed in place, so their alpha is put back to 1 right
            // after use.
            bannerColor.a = notifier.alpha();
            canvas.setTint(bannerColor);
            canvas.draw(
                    Localization.whitePixel(),
                Screen.getLeft(),
                notifier.top,
                ThemedComponent.camera.viewportWidth,
                notifier.barHeight
            );
            bannerColor.a = 1.0f;

            Color textColor = MaterialColors.bannerText;
            textColor.a = notifier.alpha();

            Paint bannerPaint = notifier.paint;
            bannerPaint.setColor(textColor);
            bannerPaint.data.setScale(0.65f, 0.65f);
            TextMetrics metrics = PaintFactory.metrics;
            metrics.measure(bannerPaint, notifier.current.text);
            bannerPaint.drawLayout(canvas, metrics, Screen.getCenterX() - metrics.width / 2.0f, notifier.top +
                (notifier.barHeight + metrics.height) / 2.0f);
            textColor.a = 1.0f;
        }

        // Overlays are drawn last and in priority order: the exit dialog, the side panels, then
        // the menu cards.
        exitDialog.draw(canvas);

        for(Deck.Cursor<PanelWidget> it = sideButtons.iterator(); it.hasNext();) {
            it.next().draw(canvas);
        }

        for(Deck.Cursor<TitledCard> it2 = menuButtons.iterator(); it2.hasNext();) {
            it2.next().draw(canvas);
        }
    }

    @Override
    public final void update(float delta) {
        if(!introFinished) {
            // The intro countdown keeps running even while restarting.
            introFinished = (introTimer -= delta) < 0.0f;
        }

        if(restarting) {
            return;
        }

        // Menu states 1 and 3 are the animated phases. The buttons and tween update only then. A
        // finished tween moves state 1 to 2 and state 3 to 4.
        if(menu.state == 1 || menu.state == 3) {
            menu.soundButton.update(delta);
            menu.newButton.update(delta);
            menu.statsButton.update(delta);
            menu.hintButton.update(delta);
            menu.undoButton.update(delta);
            menu.settingsButton.update(delta);
            menu.infoButton.update(delta);
            menu.redoButton.update(delta);

            Tween tween = menu.animator;

            tween.update(delta);

            if(tween.isFinished()) {
                if(menu.state == 1) {
                    menu.state = 2;
                }
                else if(menu.state == 3) {
                    menu.state = 4;
                }
            }
        }

        exitDialog.update(delta);
        for(Deck.Cursor<PanelWidget> it = sideButtons.iterator(); it.hasNext();) {
            it.next().update(delta);
        }
        for(Deck.Cursor<TitledCard> it2 = menuButtons.iterator(); it2.hasNext();) {
            it2.next().update(delta);
        }

        boolean autoWinnable = false;
        TimeDisplay timer = gameTimer;

        // Everything in this block runs only before the game is won: the auto-complete test, the
        // pile and card updates, and the timer.
        if (!isGameWon()) {
            if (welcomeScreen.state == 4 && GameDependencies.sharedSettings.autoComplete) {
                // Auto-complete applies only after the welcome panel has closed, with the setting
                // on, stock and waste empty, and every tableau pile either empty or face up at its
                // bottom card (index 0). A face-up bottom card means the whole pile is face up.
                if (stock.cards.size > 0 || waste.cards.size > 0) {
                    autoWinnable = false;
                } else {
                    autoWinnable = true;

                    for (Deck.Cursor<Pile> it3 = tableauPiles.iterator(); it3.hasNext();) {
                        Pile pile = it3.next();

                        Deck<PlayingCard> cards = pile.cards;
                        if (cards.size > 0 && !cards.get(0).faceUp) {
                            autoWinnable = false;

                            break;
                        }
                    }
                }
            }

            if (autoWinnable) {
                IdleMode finisher = autoFinisher;
                // The finisher starts only when no overlay is open, meaning getTopOverlay falls
                // through to the board sheet. Its step timer restarts at 0.
                if (!finisher.active && finisher.context.getTopOverlay() == BoardLayout.sheet) {
                    finisher.stepTimer = 0.0f;
                    finisher.active = true;
                }
            }

            for (Deck.Cursor<Pile> it3 = allPiles.iterator(); it3.hasNext();) {
                Pile pile = it3.next();
                pile.update(delta);
            }
            for (Deck.Cursor<PlayingCard> it3 = deck.cards.iterator(); it3.hasNext();) {
                PlayingCard card = it3.next();
                card.advance(delta);
            }

            timer.advance(delta);

        } else if (!winCascade.active) {
            // Runs once when the game has been won
            timer.running = false;
            timer.paused = false;

            recordGamePlayed();

            // Wins are counted per mode and deal count. A dealCount outside 1 to 3 updates no
            // counter, but the statistics are still saved.
            if (gameMode == DealType.RANDOM) {
                if(dealCount == 1) {
                    statistics.randomOneGamesWon++;
                }
                else if(dealCount == 2) {
                    statistics.randomTwoGamesWon++;
                }
                else if(dealCount == 3) {
                    statistics.randomThreeGamesWon++;
                }
            }
            else if (gameMode == DealType.WINNING) {
                if(dealCount == 1) {
                    statistics.winningOneGamesWon++;
                }
                else if(dealCount == 2) {
                    statistics.winningTwoGamesWon++;
                }
                else if(dealCount == 3) {
                    statistics.winningThreeGamesWon++;
                }
            }
            else if (gameMode == DealType.VEGAS) {
                if(dealCount == 1) {
                    statistics.vegasOneGamesWon++;
                }
                else if(dealCount == 2) {
                    statistics.vegasTwoGamesWon++;
                }
                else if(dealCount == 3) {
                    statistics.vegasThreeGamesWon++;
                }
            }

            statistics.save();

            GameSettings settings = GameDependencies.sharedSettings;
            // A positive winsUntilFeedback is counted down by one on each win.
            if(settings.winsUntilFeedback > 0) {
                settings.winsUntilFeedback--;
                settings.save();
            }

            messageBanner.show("Well done, you won!", 3.0f);

            // The finishing time is in whole seconds, truncated: 125900 ms counts as 125.
            int count = (int) (gameTimer.maxTime / 1000.0f);
            if (gameMode == DealType.RANDOM) {
                if(dealCount == 1) {
                    // Integer.MIN_VALUE marks a record not yet set, and any smaller time replaces
                    // it. For random 1-card only, a stored 0 is also treated as unset.
                    if(statistics.randomOneFastestTime == 0 ||
                        statistics.randomOneFastestTime ==
                        Integer.MIN_VALUE ||
                        count < statistics.randomOneFastestTime) {
                        statistics.randomOneFastestTime = count;
                        messageBanner.show("Fastest time for random deal 1 card!", 3.0f);
                    }
                }
                else if(dealCount == 2) {
                    if(statistics.randomTwoFastestTime ==
                        Integer.MIN_VALUE ||
                        count < statistics.randomTwoFastestTime) {
                        statistics.randomTwoFastestTime = count;
                        messageBanner.show("Fastest time for random deal 2 cards!", 3.0f);
                    }
                }
                else if(dealCount == 3) {
                    if(statistics.randomThreeFastestTime ==
                        Integer.MIN_VALUE ||
                        count < statistics.randomThreeFastestTime) {
                        statistics.randomThreeFastestTime = count;
                        messageBanner.show("Fastest time for random deal 3 cards!", 3.0f);
                    }
                }
            }
            else if (gameMode == DealType.WINNING) {
                if(dealCount == 1) {
                    if(statistics.winningOneFastestTime ==
                        Integer.MIN_VALUE ||
                        count < statistics.winningOneFastestTime) {
                        statistics.winningOneFastestTime = count;
                        messageBanner.show("Fastest time for winning deal 1 card!", 3.0f);
                    }
                }
                else if(dealCount == 2) {
                    if(statistics.winningTwoFastestTime ==
                        Integer.MIN_VALUE ||
                        count < statistics.winningTwoFastestTime) {
                        statistics.winningTwoFastestTime = count;
                        messageBanner.show("Fastest time for winning deal 2 cards!", 3.0f);
                    }
                }
                else if(dealCount == 3) {
                    if(statistics.winningThreeFastestTime ==
                        Integer.MIN_VALUE ||
                        count < statistics.winningThreeFastestTime) {
                        statistics.winningThreeFastestTime = count;
                        messageBanner.show("Fastest time for winning deal 3 cards!", 3.0f);
                    }
                }
            }
            else if (gameMode == DealType.VEGAS) {
                if(dealCount == 1) {
                    if(statistics.vegasOneFastestTime ==
                        Integer.MIN_VALUE ||
                        count < statistics.vegasOneFastestTime) {
                        statistics.vegasOneFastestTime = count;
                        messageBanner.show("Fastest time for vegas deal 1 card!", 3.0f);
                    }
                }
                else if(dealCount == 2) {
                    if(statistics.vegasTwoFastestTime ==
                        Integer.MIN_VALUE ||
                        count < statistics.vegasTwoFastestTime) {
                        statistics.vegasTwoFastestTime = count;
                        messageBanner.show("Fastest time for vegas deal 2 cards!", 3.0f);
                    }
                }
                else if(dealCount == 3) {
                    if(statistics.vegasThreeFastestTime ==
                        Integer.MIN_VALUE ||
                        count < statistics.vegasThreeFastestTime) {
                        statistics.vegasThreeFastestTime = count;
                        messageBanner.show("Fastest time for vegas deal 3 cards!", 3.0f);
                    }
                }
            }

            statistics.save();
            // The same record check is repeated for the move count. It uses stepCount, which also
            // counts draws, recycles and undos.
            count = actionQueue.stepCount;

            if (gameMode == DealType.RANDOM) {
                if(dealCount == 1) {
                    if(statistics.randomOneFewestMoves == 0 ||
                        statistics.randomOneFewestMoves ==
                        Integer.MIN_VALUE ||
                        count < statistics.randomOneFewestMoves) {
                        statistics.randomOneFewestMoves = count;
                        messageBanner.show("Fewest moves for random deal 1 card!", 3.0f);
                    }
                }
                else if(dealCount == 2) {
                    if(statistics.randomTwoFewestMoves ==
                        Integer.MIN_VALUE ||
                        count < statistics.randomTwoFewestMoves) {
                        statistics.randomTwoFewestMoves = count;
                        messageBanner.show("Fewest moves for random deal 2 cards!", 3.0f);
                    }
                }
                else if(dealCount == 3) {
                    if(statistics.randomThreeFewestMoves ==
                        Integer.MIN_VALUE ||
                        count < statistics.randomThreeFewestMoves) {
                        statistics.randomThreeFewestMoves = count;
                        messageBanner.show("Fewest moves for random deal 3 cards!", 3.0f);
                    }
                }
            }
            else if (gameMode == DealType.WINNING) {
                if(dealCount == 1) {
                    if(statistics.winningOneFewestMoves ==
                        Integer.MIN_VALUE ||
                        count < statistics.winningOneFewestMoves) {
                        statistics.winningOneFewestMoves = count;
                        messageBanner.show("Fewest moves for winning deal 1 card!", 3.0f);
                    }
                }
                else if(dealCount == 2) {
                    if(statistics.winningTwoFewestMoves ==
                        Integer.MIN_VALUE ||
                        count < statistics.winningTwoFewestMoves) {
                        statistics.winningTwoFewestMoves = count;
                        messageBanner.show("Fewest moves for winning deal 2 cards!", 3.0f);
                    }
                }
                else if(dealCount == 3) {
                    if(statistics.winningThreeFewestMoves ==
                        Integer.MIN_VALUE ||
                        count < statistics.winningThreeFewestMoves) {
                        statistics.winningThreeFewestMoves = count;
                        messageBanner.show("Fewest moves for winning deal 3 cards!", 3.0f);
                    }
                }
            }
            else if (gameMode == DealType.VEGAS) {
                if(dealCount == 1) {
                    if(statistics.vegasOneFewestMoves ==
                        Integer.MIN_VALUE ||
                        count < statistics.vegasOneFewestMoves) {
                        statistics.vegasOneFewestMoves = count;
                        messageBanner.show("Fewest moves for vegas deal 1 card!", 3.0f);
                    }
                }
                else if(dealCount == 2) {
                    if(statistics.vegasTwoFewestMoves ==
                        Integer.MIN_VALUE ||
                        count < statistics.vegasTwoFewestMoves) {
                        statistics.vegasTwoFewestMoves = count;
                        messageBanner.show("Fewest moves for vegas deal 2 cards!", 3.0f);
                    }
                }
                else if(dealCount == 3) {
                    if(statistics.vegasThreeFewestMoves ==
                        Integer.MIN_VALUE ||
                        count < statistics.vegasThreeFewestMoves) {
                        statistics.vegasThreeFewestMoves = count;
                        messageBanner.show("Fewest moves for vegas deal 3 cards!", 3.0f);
                    }
                }
            }

            statistics.save();

            // This last banner never times out. Because won games send finger-down to the new-deal
            // panel, the tap is what leaves the win screen.
            messageBanner.show("(tap to continue)", Integer.MAX_VALUE);

            GravityController cascade = winCascade;
            if (!cascade.active) {
                SolitaireGameScreen screen = cascade.context;

                cascade.left = Screen.getLeft();
                cascade.floor = Screen.getBottom();

                // The right wall leaves room for one card's width, so a card bounces back with its
                // right edge at the screen edge.
                cascade.right = Screen.getRight() - screen.deck.cards.get(0).width;
                cascade.releaseTimer = 0;
                cascade.released = 0;
                // The cascade waits 0.3 seconds before any card falls. During that time only the
                // foundation piles update.
                cascade.delay =0.3f;
                screen.menu.collapse();
                screen.infoCard.close();
                screen.settingsCard.close();
                screen.statisticsCard.close();
                cascade.active = true;
                cascade.launched = false;

                Sounds.play(screen.sounds.win);
            }
            // All drop highlights and pressed looks are cleared, so none stay visible during the
            // cascade.
            resetPileHighlights();
        }

        // Only the label for the active mode animates. A Vegas game animates both the per-game and
        // the cumulative counters.
        if(gameMode == DealType.VEGAS) {
            vegasScoreLabel.update(delta);
            cumulativeVegasLabel.update(delta);
        }
        else {
            scoreLabel.update(delta);
        }

        ActionQueue cmds = this.actionQueue;
        // The queue's delay counts down and never goes below zero. No new queued work starts until
        // it reaches exactly zero.
        cmds.delay -= delta;

        if(cmds.delay < 0) {
            cmds.delay = 0;
        }
        // When the queue is idle it does one thing per frame, in priority order: start the next
        // pending move, else undo the next queued move, else re-enable input after a change, else
        // run the no-more-moves check. So that check only runs on a quiet board.
        if(!cmds.busy && cmds.delay == 0) {
            if(cmds.pendingMoves.size() > 0) {
                cmds.busy = true;
                Move next = (Move) cmds.pendingMoves.remove();
                cmds.applyAction(next, false);
                // A draw ends when its steps have run (below); any other move ends at once.
                if(!(next instanceof PushAction && ((PushAction) next).pushed)) {
                    cmds.finishMove(next);
                }
            }
            else if(cmds.undoQueue.size() > 0) {
                cmds.busy = true;
                Move move = (Move) cmds.undoQueue.remove();
                // An undone move is reverted (which hands it to the redo stack) and counted as one
                // step, and pitchStep is reset for the next move.
                move.revert();
                cmds.finishUndo(move);
                cmds.stepCount++;
                cmds.pitchStep = 0;
            }
            else if(cmds.modified) {
                cmds.context.inputEnabled = true;
                cmds.modified = false;
            }
            else checkNoMoreMoves();
        }
        PathSolver solver = hints;
        if(solver.active) {
            // Hint time is capped at the duration, so both the fade math in render and the end
            // test below stay in range.
            float elapsed = Math.min(solver.elapsed + delta, solver.duration);
            solver.elapsed = elapsed;
            if(solver.stockHint || solver.noMovesFound) {
                // Each time the blink timer drops below zero the highlight toggles and the timer
                // is extended. Every sixth toggle adds 2.5 seconds instead of 0.5, giving a pause
                // between groups of blinks. The hint ends once the duration is reached.
                solver.blinkTimer -= delta;
                if(solver.blinkTimer < 0) {
                    solver.blinkOn = !solver.blinkOn;
                    solver.blinkCount++;
                    solver.blinkTimer += solver.blinkCount % 6 == 0 ? 2.5f : 0.5f;
                }
                if(elapsed >= solver.duration) {
                    solver.reset();
                }
            }
            else {
                // A move hint waits 0.25 seconds for the fade-in. Its link then accumulates time:
                // the cards slide from 0.5 s, capped after 0.25 s of travel, and at 1.25 s the
                // solver steps to the next hint.
                if(elapsed > 0.25f) {
                    Link hint = solver.current;
                    hint.elapsed += delta;
                    if(hint.elapsed > 0.5f) {
                        float progress = Math.min(hint.elapsed - 0.5f, 0.25f);
                        solver.stepX = solver.velocityX * progress;
                        solver.stepY = solver.velocityY * progress;
                    }
                    if(solver.current.elapsed > 1.25f) {
                        solver.tryStep();
                    }
                }
            }
        }

        Dealer d = dealer;
        Deck<Pile> targets = d.targets;
        // Dealer states 1 and 2 are idle and waiting. States 3, 5 and 7 are gates that either
        // advance or abort through canEnter.
        if(d.state == 1 || d.state == 2) {
            // Idle or waiting to start: nothing to deal
        }
        else {
            if(d.state == 3) {
                if(d.canEnter(d.state)) {
                    d.state = 4;
                }
                else {
                    d.abort();
                }
            }
            if(d.state == 4) {
                // At most one card is dealt per frame, once more than 0.027 seconds have built up.
                // Subtracting the interval keeps the remainder for the next card. Taking from an
                // empty stock or past the end of targets aborts the deal.
                d.timer += delta;
                if(d.timer > 0.027f) {
                    try {
                        PlayingCard card = d.screen.stock.cards.pop();
                        targets.get(d.dealt).cards.add(card);
                        d.dealt++;
                        d.timer -= 0.027f;
                    }
                    catch(Exception e) {
                        d.abort();
                    }
                    if(d.dealt == targets.size) {
                        d.state = 5;
                    }
                }
            }
            if(d.state == 5) {
                if(d.canEnter(d.state)) {
                    d.state = 6;
                }
                else {
                    d.abort();
                }
            }
            if(d.state == 6) {
                d.timer += delta;
                if(d.timer > 0.027f) {
                    try {
                        // Flipping turns up the top card of each tableau pile in order, one per
                        // interval. After the fourth flip the flip listener is notified.
                        d.screen.tableauPiles.get(d.flipped).cards.peek().flip();
                        d.flipped++;
                        if(d.flipped == 4) {
                            d.flipListener.notifyFlipped();
                        }
                        d.timer -= 0.027f;
                    }
                    catch(Exception e) {
                        d.abort();
                    }
                    if(d.flipped == d.screen.tableauPiles.size) {
                        d.state = 7;
                    }
                }
            }
            if(d.state == 7) {
                if(d.canEnter(d.state)) {
                    d.state = 8;
                }
                else {
                    d.abort();
                }
            }
            if(d.state == 8) {
                // A Vegas game charges $52 to both counters. Other modes clear the per-game Vegas
                // label. Then the restock notice is reset and input is enabled.
                if( d.screen.gameMode == DealType.VEGAS) {
                    d.screen.vegasScoreLabel.increment(-52);
                    d.screen.cumulativeVegasLabel.increment(-52);
                }
                else {
                    d.screen.vegasScoreLabel.setValue(0);
                }
                d.screen.restockButton.notice.reset();
                d.screen.inputEnabled = true;
                d.state = 9;
            }
            // State 9 returns to idle at once, so the same frame that finishes the deal leaves the
            // dealer at state 1.
            if(d.state == 9) {
                d.state = 1;
            }
        }
        IdleMode finisher = autoFinisher;
        if(finisher.active) {
            // The auto-finisher acts every 0.15 seconds and keeps the leftover time. It plays the
            // first hint candidate, else draws from the stock, else recycles the waste if the
            // stock can deal, and stops once none of these is possible.
            finisher.stepTimer += delta;
            if(finisher.stepTimer > 0.15f) {
                SolitaireGameScreen game = finisher.context;
                game.hints.buildCandidates();

                PathSolver solver3 = game.hints;
                Deck<Link> candidates = solver3.candidates;
                if(candidates.size > 0) {
                    Link link = candidates.get(0);
                    game.actionQueue.applyAction(
                        new ReorderAction(
                            game,
                            link.from,
                            link.to,
                            link.count,
                            true
                        ),
                        true
                    );
                }
                else if(solver3.context.stock.cards.size > 0) {
                    game.actionQueue.applyAction(
                        new PushAction(game, false),
                        true
                    );
                }
                else if(solver3.context.waste.cards.size > 0 && solver3.context.stock.canDeal()) {
                    game.actionQueue.applyAction(new ScrollAction(game), true);
                }
                else {
                    finisher.active = false;
                }
                finisher.stepTimer -= 0.15f;
            }
        }
        GravityController cascade = winCascade;
        if(cascade.active) {
            SolitaireGameScreen game = cascade.context;
            Deck<PlayingCard> cards = game.deck.cards;
            for(Deck.Cursor<PlayingCard> card = cards.iterator();
                card.hasNext();) {
                PlayingCard c2 = card.next();
                c2.advance(delta);
            }
            cascade.delay -= delta;

            Deck<Pile> piles3 = game.foundationPiles;

            // During the pre-fall delay only the foundations update. The cards still advance every
            // frame, above.
            if(cascade.delay > 0.0f) {// Used for delaying before falling
                for(Deck.Cursor<Pile> pile = piles3.iterator();
                    pile.hasNext();) {
                    Pile ppp = pile.next();
                    ppp.update(delta);
                }
            }
            else {
                // Launch runs once. The bounce height y is the first pile's y plus 15, and
                // bounceSpeed = √(8000·y): for y = 300 that is √2400000 ≈ 1549. Each card gets a
                // horizontal speed of 800 toward the side away from the deck.
                if(!cascade.launched) {
                    GameSettings settings = GameDependencies.sharedSettings;
                    Deck<Pile> piles;
                    if(Device.isTablet() ||
                        settings.deckOnTopOrSide == 1) {
                        piles = piles3;
                    }
                    else {
                        piles = game.tableauPiles;
                    }
                    // The bounce height is the first pile's y plus 15. Foundations are used on
                    // tablets or when deckOnTopOrSide is 1 (deck on top), otherwise tableau piles.
                    float y = piles.get(0).y + 15.0f;
                    cascade.bounceSpeed = (float)Math.sqrt(y * 8000.0f);
                    for(Deck.Cursor<PlayingCard> it = cards.iterator();
                        it.hasNext();) {
                        PlayingCard card = it.next();
                        card.fallVelocity.x = GameDependencies.sharedSettings.deckOnLeft ? -800.0f : 800.0f;
                        // In landscape, a card lower than y gets an upward start of √(8000·(y −
                        // card.y)). A card at or above y starts with no vertical speed.
                        if(Device.isLandscape()) {
                            card.fallVelocity.y = (float)Math.sqrt((Math.max(y, card.y) - card.y) * 8000.0f);
                        }
                        else {
                            card.fallVelocity.y = 0.0f;
                        }
                    }
                    cascade.launched = true;
                }
                // Frames longer than 0.1 seconds skip the cascade step entirely, so a stall
                // doesn't launch cards through the floor.
                if(!(delta > 0.1f)) {
                    cascade.releaseTimer += delta;
                    // One more card is released every 0.1 seconds, up to 52.
                    if(cascade.releaseTimer > 0.1f) {
                        if(cascade.released < 52) {
                            cascade.released++;
                            cascade.releaseTimer -= 0.1f;
                        }
                    }
                    for(int i = 0; i < cascade.released; i++) {
                        // Release order walks the foundations top down, pile by pile. i = 0 takes
                        // pile 0 at index 12, i = 12 takes index 0, and i = 13 starts pile 1 at
                        // index 12. This relies on every foundation holding 13 cards, which holds
                        // after a win.
                        int col = i / 13;
                        PlayingCard n3 = piles3.get(col).cards.get(
                            12 - (i - col * 13)
                        );
                        n3.falling = true;
                        float h = n3.y - cascade.floor;
                        Point velocity = n3.fallVelocity;
                        float vy = velocity.y;
                        // A non-negative root below this frame's delta means the card reaches the
                        // floor within the frame. The card then moves up to that time, its
                        // vertical speed is reset to bounceSpeed, and the rest of the frame runs
                        // from there. A negative discriminant gives −1, so the card just falls for
                        // the whole frame.
                        float disc = MathHelper.discriminant(h, 2.0f, -4000.0f, vy * vy);
                        float root;
                        if(disc < 0.0f) {
                            root = -1.0f;
                        }
                        else {
                            disc = (float)
                                Math.sqrt(disc);
                            float x1 = (-vy + disc) / -4000.0f;
                            float x2 = (-vy - disc) / -4000.0f;
                            if(x1 < 0.0f) {
                                x1 = x2;
                            }
                            if(x2 < 0.0f) {
                                x2 = x1;
                            }
                            root = Math.min(x1, x2);
                        }
                        if(root >= 0.0f && root < delta) {
                            GravityController.applyGravity(n3, root);
                            velocity.y = cascade.bounceSpeed;
                            GravityController.applyGravity(n3, delta - root);
                        }
                        else {
                            GravityController.applyGravity(n3, delta);
                        }
                        // A card past either side wall is clamped to that wall and its horizontal
                        // velocity is reversed. Cards inside the walls keep their velocity.
                        if(!(n3.x > cascade.right)) {
                            if(!(n3.x < cascade.left)) {
                                continue;
                            }
                            n3.setX(cascade.left);
                        }
                        else {
                            n3.setX(cascade.right);
                        }
                        velocity.x *= -1.0f;
                    }
                }
            }
        }
        if(activeDraw != null) {
            PushAction emitter = activeDraw;
            // Each unfinished queued step counts down its own delay and runs its callback once
            // when the delay drops below zero. When no step is left, the draw is marked done,
            // plays the flip sound if asked, and finishes through the action queue.
            if(emitter.pushed) {
                boolean alive = false;
                for(int i2 = 0; i2 < emitter.items.size; i2++) {
                    QueuedAction particle = emitter.items.get(i2);
                    if(!particle.done) {
                        alive = true;
                        if(!particle.done) {
                            particle.delay -= delta;
                            if(particle.delay < 0.0f) {
                                particle.done = true;
                                particle.callback.run();
                            }
                        }
                    }
                }
                if(!alive) {
                    emitter.pushed = false;
                    SolitaireGameScreen game = emitter.owner;
                    if(emitter.playFlipSound) {
                        Sounds.play(game.sounds.flip);
                    }
                    game.actionQueue.finishMove(emitter);
                }
            }
        }

        Notifier banner = messageBanner;
        Deck<Notification> queue = banner.queue;

        // The current message shows for its duration. Once that runs out, the queue head is
        // dropped and the next message, if any, starts with its own duration.
        if(banner.timeLeft > 0.0f) {
            banner.timeLeft -= delta;
        }
        else if(queue.size > 0) {
            queue.removeIndex(0);
            if(queue.size > 0) {
                banner.current = queue.first();
                banner.timeLeft = banner.current.duration;
            }
        }
        // Banner state 1 fades in to 2, state 2 with an empty queue starts the fade-out (3), and
        // state 3 ends at 4 with no current message. The fade tween's time is reset before it
        // plays out again.
        if(banner.state == 2 && queue.size == 0) {
            banner.state = 3;
            banner.fade.elapsed = 0.0f;
        }
        if(banner.state == 1) {

            Tween tween = banner.fade;

            tween.update(delta);

            if(tween.isFinished()) {
                banner.state = 2;
            }
        }
        if(banner.state == 3) {

            Tween tween = banner.fade;

            tween.update(delta);

            if(tween.isFinished()) {
                banner.state = 4;
                banner.current = null;
            }
        }
    }

    @Override
    public final void onTouch(Pointer pointer) {
        try {
            if(handleOverlayTouch(pointer)) {
                return;
            }
            if(!inputEnabled) {
                return;
            }
            // On a won board, a finger-down (action 2) just opens the new-deal panel.
            if ((pointer.action == 2) && isGameWon()) {
                newDealPanel.startOpen();

                return;
            }
            // A finger-down cancels any running hint, the current banner message and the
            // auto-finisher, and drops the old drag card before the new touch is handled.
            if(pointer.action == 2) {
                hints.reset();
                messageBanner.dismissCurrent();
                autoFinisher.active = false;
                dragCard = null;
            }
            // An open menu (state 2) can consume the touch before the cards see it.
            if((menu.state == 2 && menu.handleTouch(pointer))) {
                return;
            }
            handleTouch(pointer);
            if(pointer.action != 2 && pointer.action != 3) {
                return;
            }
            // After the cards have handled the touch, a down or up away from every card, from the
            // pressed stock, and not past the first tableau pile's y toggles the menu. A down on
            // empty table arms touchHeld, and the matching up toggles. Anything else collapses the
            // menu.
            boolean canRight = !stock.pressed;
            Vector tap = pointer.position;
            if(canRight && tap.y > tableauPiles.get(0).y) {
                canRight = false;
            }
            if(canRight) {
                Deck<PlayingCard> cards = deck.cards;
                for(Deck.Cursor<PlayingCard> it = cards.iterator();
                    it.hasNext();) {
                    PlayingCard c = it.next();
                    if(c.contains(tap.x, tap.y)) {
                        canRight = false;
                        break;
                    }
                }
            }
            if(canRight) {
                if (pointer.action == 2) { // Finger down
                    touchHeld = true;
                }
                else if (touchHeld) {// Finger up and held
                    if(menu.state == 1 || menu.state == 2) {
                        menu.collapse();
                    }
                    else {
                        menu.expand();
                    }
                    touchHeld = false;
                }
            }
            else {
                touchHeld = false;
                menu.collapse();
            }
        }
        catch(Exception e) {
            Globals.app.error("ERROR", e.getMessage());
        }
    }

    /**
     * Draws ghost copies of the cards the drag would also carry: indexes from size − dragCount up
     * to, but not including, the grabbed card. For a pile of 10 with the grabbed card at index 7
     * and dragCount 5, indexes 5 and 6 are drawn. Each copy is shifted by the drag offset, scaled
     * to 1.02 at 0.7 alpha, then restored. Errors skip the drawing.
     */
    public final void drawDraggedStack(Canvas canvas) {
        try {
            if(dragCard != null && dragCount > 1) {
                float offsetX = dragCard.x - dragCard.grabX;
                float offsetY = dragCard.y - dragCard.grabY;
                int grabbedIndex = sourcePile.cards.indexOf(dragCard);
                if(grabbedIndex > -1) {
                    for(int i = sourcePile.cards.size - dragCount; i < grabbedIndex; i++) {
                        Drawable lnod = sourcePile.cards.get(i);
                        lnod.translate(offsetX, offsetY);
                        lnod.setScale(1.02f);
                        lnod.draw(canvas, 0.7f);
                        lnod.setScale(1.0f);
                        lnod.translate(-offsetX, -offsetY);
                    }
                }
            }
        }
        catch(Exception e) {}
    }

    /**
     * Picks the pile nearest the card by horizontal distance only. Ties keep the earlier pile,
     * checked in order tableau, foundations, waste, stock. On phone landscape and tablets the
     * result then decides which distance rule handleTouch uses.
     */
    public final Pile findNearestPile(PlayingCard card) {
        Pile nearest = stock;
        double minDist = Double.MAX_VALUE;
        for(Deck.Cursor<Pile> free =
            tableauPiles.iterator();
            free.hasNext();) {
            Pile p = free.next();
            double dist = Math.abs(card.x - p.x);
            if(dist < minDist) {
                nearest = p;
                minDist =
                    dist;
            }
        }
        for(Deck.Cursor<Pile> free = foundationPiles.iterator();
            free.hasNext();) {
            Pile p = free.next();
            double dist = Math.abs(card.x - p.x);
            if(dist < minDist) {
                nearest = p;
                minDist = dist;
            }
        }
        double dist = Math.abs(card.x - waste.x);
        if(dist < minDist) {
            nearest =
                waste;
            minDist = dist;
        }
        dist = Math.abs(card.x - stock.x);
        if(dist < minDist) {
            nearest = stock;
        }
        return nearest;
    }

    /**
     * Returns the touch handlers of the topmost open layer: the visible exit dialog, else the
     * first side panel not at state 4, else the first active menu card. With none open it returns
     * the board sheet, which the auto-finisher tests for.
     */
    public final PathBuilder getTopOverlay() {

        if (exitDialog.isVisible()) {
            return exitDialog.touchHandlers;
        }

        for (Deck.Cursor<PanelWidget> it = sideButtons.iterator();
            it.hasNext();) {
            PanelWidget button = it.next();

            if (button.state != 4) {
                return button.touchHandlers;
            }
        }

        for (Deck.Cursor<TitledCard> it = menuButtons.iterator();
            it.hasNext();) {
            TitledCard button = it.next();

            if (button.isActive()) {
                return button.getTouchHandlers();
            }
        }

        return BoardLayout.sheet;
    }

    /**
     * The stock sees every touch first. A completed stock click draws, recycles or reports the
     * Vegas limit. Otherwise finger-down picks the dragged card, action 4 chooses the hover pile
     * and dragCount, and finger-up turns a tap into an automatic move or a drop into a move.
     */
    public final void handleTouch(Pointer pointer) {
        stock.touch(pointer);
        if(stock.pressed) {
            messageBanner.dismiss();
        }
        int target;
        if(stock.clicked) {
            // An empty stock recycles the waste if it can. If it can't, only Vegas reacts, with a
            // one-time limit message and the restock panel. In other modes the click does nothing.
            if(stock.cards.size > 0) {
                ActionQueue cmds = actionQueue;
                cmds.enqueue(new PushAction(this, false), true);
                Sounds.play(this.sounds.flip);
            }
            else if(!waste.canRestock()) {
                if(gameMode == DealType.VEGAS) {
                    if (!restockButton.notice.wasShown()) {
                        restockButton.startOpen();
                    }
                    messageBanner.showOnce("Vegas restock limit reached", 2.0f, "HINT");
                }
            }
            else {
                ActionQueue cmds = actionQueue;
                cmds.enqueue(new ScrollAction(this), true);
                Sounds.play(this.sounds.flip);
            }
            stock.clicked = false;
        }
        else {
            if(pointer.action == 2) {
                dragCount = 0;                    // finger down
                touchDownTime = System.currentTimeMillis();
                // The waste's top card, then each tableau pile from its top card down, then each
                // foundation is offered the touch. The first card in a pile that starts dragging
                // becomes dragCard and sets sourcePile. A later pile that also starts a drag
                // replaces it.
                if(waste.cards.size > 0) {
                    PlayingCard touch = waste.cards.peek();
                    touch.handleTouch(pointer);
                    if(touch.dragging) {
                        dragCard = touch;
                        sourcePile = waste;
                    }
                }
                for(target = 0; target < tableauPiles.size; target++) {
                    for(int i = tableauPiles.get(target).cards.size - 1; i > -1; i--) {
                        PlayingCard t = tableauPiles.get(target).cards.get(i);
                        t.handleTouch(pointer);
                        if(t.dragging) {
                            dragCard = t;
                            sourcePile = tableauPiles.get(target);
                            // Cards stacked above the grabbed one move with it
                            for(int j = i + 1; j < tableauPiles.get(target).cards.size; j++) {
                                PlayingCard lnod = tableauPiles.get(target).cards.get(j);
                                if(!lnod.draggable) {
                                    continue;
                                }
                                lnod.moving = false;
                                lnod.dragging = true;
                                lnod.grabX = lnod.x;
                                lnod.grabY = lnod.y;
                                lnod.dragFrames = 0;
                            }
                            break;
                        }
                    }
                }
                for(target = 0; target < foundationPiles.size; target++) {
                    for(int i = foundationPiles.get(target).cards.size - 1; i > -1; i--) {
                        PlayingCard t = foundationPiles.get(target).cards.get(i);
                        t.handleTouch(pointer);
                        if(t.dragging) {
                            dragCard = t;
                            sourcePile = foundationPiles.get(target);
                            break;
                        }
                    }
                }
                if(dragCard != null) {
                    Sounds.play(this.sounds.pickUp);
                    if(dragCard != null) {
                        messageBanner.dismiss();
                    }
                }
            }
            if(pointer.action == 4) {
                if(dragCard != null) {
                    dragCount = 0;
                    for(Deck.Cursor<PlayingCard> it = sourcePile.cards.iterator();
                        it.hasNext();) {
                        it.next().handleTouch(pointer);
                    }
                    Pile min;
                    PlayingCard card = dragCard;
                    // Portrait picks the pile whose position is nearest in straight-line distance,
                    // among stock, waste, tableau and foundations. The minDist test is always true
                    // for a finite distance, so the stock is the starting candidate.
                    if(!Device.isLandscape()) {
                        double minDist = Geometry.distance(card.x, card.y, stock.x, stock.y);
                        if(minDist < Double.MAX_VALUE) {
                            min = stock;
                        }
                        else {
                            minDist = Double.MAX_VALUE;
                            min = null;
                        }
                        double dist = Geometry.distance(card.x, card.y, waste.x, waste.y);
                        if(dist < minDist) {
                            minDist = dist;
                            min = waste;
                        }
                        for(Deck.Cursor<Pile> it =
                            tableauPiles.iterator();
                            it.hasNext();) {
                            Pile foundation = it.next();
                            dist = Geometry.distance(card.x, card.y, foundation.x, foundation.y);
                            if(dist < minDist) {
                                minDist = dist;
                                min = foundation;
                            }
                        }
                        for(Deck.Cursor<Pile> it = foundationPiles.iterator();
                            it.hasNext();) {
                            Pile foundation = it.next();
                            dist = Geometry.distance(card.x, card.y, foundation.x, foundation.y);
                            if(dist < minDist) {
                                minDist = dist;
                                min = foundation;
                            }
                        }
                    }
                    else if(Device.isTablet()) {
                        min = findNearestPile(card);
                        if(min instanceof TableauPile ||
                            min instanceof FoundationPile) {
                            min = null;
                            double minDist = Double.MAX_VALUE;
                            for(Deck.Cursor<Pile> it =
                                tableauPiles.iterator();
                                it.hasNext();) {
                                Pile foundation =
                                    it.next();
                                double dist =    Geometry.distance(card.x, card.y, foundation.x, foundation.y);
                                if(dist < minDist) {
                                    minDist = dist;
                                    min = foundation;
                                }
                            }
                            for(Deck.Cursor<Pile> it =
                                foundationPiles.iterator();
                                it.hasNext();) {
                                Pile foundation =
                                    it.next();
                                double dist =
                                    Geometry.distance(card.x, card.y, foundation.x, foundation.y);
                                if(dist < minDist) {
                                    minDist = dist;
                                    min = foundation;
                                }
                            }
                        }
                    }
                    else {
                        // On a phone in landscape, a foundation found by horizontal distance is
                        // re-picked by vertical distance among the foundations, starting from the
                        // first.
                        min = findNearestPile(card);
                        if(min instanceof FoundationPile) {
                            min = foundationPiles.get(0);
                            double minDist = Math.abs(card.y - foundationPiles.get(0).y);
                            for(Deck.Cursor<Pile> it = foundationPiles.iterator();
                                it.hasNext();) {
                                Pile foundation = it.next();
                                double dist2 = Math.abs(card.y - foundation.y);
                                if(dist2 < minDist) {
                                    min = foundation;
                                    minDist = dist2;
                                }
                            }
                        }
                    }
                    hoverPile =
                        min;
                    // Dropping on the waste or stock accepts nothing. Tableau to tableau asks the
                    // target how many cards it can take from the source. Other moves accept one
                    // card if the target can take dragCard. Hovering over the source pile leaves
                    // dragCount as it was.
                    if(sourcePile != hoverPile) {
                        dragCount = hoverPile instanceof WastePile || hoverPile instanceof StockPile ? 0 :
                                            sourcePile instanceof TableauPile &&
                                            hoverPile instanceof TableauPile ?
                                            ((TableauPile)hoverPile).countMovableFrom(
                                                ((TableauPile)sourcePile)
                                            ) :
                                            hoverPile.canAccept(dragCard) ?
                                            1 :
                                            0;
                    }
                    target = 0;

                    // If more cards are being dragged than the target accepts, the move is
                    // refused. Dragging 3 cards where 2 fit gives dragCount 0.
                    for(Deck.Cursor<PlayingCard> it = sourcePile.cards.iterator();
                        it.hasNext();) {
                        PlayingCard c =    it.next();
                        if(c.dragging) {
                            target++;
                        }
                    }
                    if(target > dragCount) {
                        dragCount =
                            0;
                    }
                    resetPileHighlights();
                    hoverPile.locked = dragCount > 0;
                }
            }
            if(pointer.action == 3) {
                tapHandled: {
                    // A tap is a finger-up within 500 ms whose squared movement is under 900,
                    // meaning under 30 units. Only a tap on a pressed, draggable, face-up card
                    // makes an automatic move.
                    if(System.currentTimeMillis() - touchDownTime < 500L) {
                        Vector start = pointer.down;
                        Vector end = pointer.position;
                        float dx = end.x - start.x;
                        float dy = end.y - start.y;
                        float dz = end.z - start.z;
                        // A short, nearly still touch counts as a tap
                        if(dz * dz + (dy * dy + dx * dx) < 900.0f) {
                            for(Deck.Cursor<PlayingCard>
                                it = deck.cards.iterator();
                                it.hasNext();) {
                                PlayingCard card = it.next();
                                if(!card.faceUp) {
                                    continue;
                                }
                                if(card.draggable && card.pressed) {
                                    Pile from = findPileOf(card);
                                    Pile to;
                                    found: {
                                        if(from != null) {
                                            boolean topCard = from.cards.peek() == card;
                                            int rank = card.rank;
                                            // For a waste card of rank r above 2 that some tableau
                                            // pile could take, opposite-color cards on the
                                            // foundations are counted. Each r − 1 found lowers
                                            // freeSpots from 2, and each r − 2 found raises
                                            // blockedSpots. With an r − 1 still missing and fewer
                                            // than two r − 2 cards up, the card goes to the first
                                            // accepting tableau pile, not a foundation.
                                            if(rank > 2 && from instanceof WastePile) {
                                                boolean cardHit = false;
                                                for(int i = 0; i < tableauPiles.size; i++) {
                                                    if(tableauPiles.get(i).canAccept(card)) {
                                                        cardHit = true;
                                                        break;
                                                    }
                                                }
                                                if(cardHit) {
                                                    rank--;
                                                    int color =
                                                        1 - Suits.colorOf(card.suit);
                                                    int freeSpots = 2;
                                                    for(int i = 0; i < foundationPiles.size; i++) {
                                                        for(Deck.Cursor<PlayingCard>
                                                            it2 = foundationPiles.get(i).cards.iterator();
                                                            it2.hasNext();) {
                                                            PlayingCard above =
                                                                it2.next();
                                                            if(above.rank ==
                                                                rank &&
                                                                Suits.colorOf(above.suit) == color) {
                                                                freeSpots--;
                                                            }
                                                        }
                                                    }
                                                    int blockedSpots = 0;
                                                    for(int i = 0; i < foundationPiles.size; i++) {
                                                        for(Deck.Cursor<PlayingCard>
                                                            it2 = foundationPiles.get(i).cards.iterator();
                                                            it2.hasNext();) {
                                                            PlayingCard above =
                                                                it2.next();
                                                            if(above.rank ==
                                                                rank - 1 &&
                                                                Suits.colorOf(above.suit) == color) {
                                                                blockedSpots++;
                                                            }
                                                        }
                                                    }
                                                    if(freeSpots > 0 && blockedSpots < 2) {
                                                        for(int i = 0; i < tableauPiles.size; i++) {
                                                            to = tableauPiles.get(i);
                                                            if(to.canAccept(card)) {
                                                                break found;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Otherwise a top card tries the foundations first,
                                            // then any accepting tableau pile other than its own.
                                            // Falling out of the block without a match sets the
                                            // target to null.
                                            if(topCard) {
                                                for(int i = 0; i < foundationPiles.size; i++) {
                                                    to = foundationPiles.get(i);
                                                    if(to != from && to.canAccept(card)) {
                                                        break found;
                                                    }
                                                }
                                            }
                                            for(int i = 0; i < tableauPiles.size; i++) {
                                                to = tableauPiles.get(i);
                                                if(to != from && to.canAccept(card)) {
                                                    break found;
                                                }
                                            }
                                        }
                                        to = null;
                                    }
                                    hoverPile = to;

                                    if(hoverPile != null) {
                                        sourcePile = findPileOf(card);
                                        dragCount = 0;
                                        // The move size follows the same rules as a drag. Tableau
                                        // to tableau asks the target, and any other source moves
                                        // its top card if the target accepts it.
                                        dragCount = sourcePile instanceof TableauPile && hoverPile instanceof TableauPile ?
                                                    ((TableauPile)hoverPile).countMovableFrom(
                                                        ((TableauPile)sourcePile)
                                                    ) :
                                                    sourcePile != null &&
                                                        hoverPile.canAccept(
                                                            sourcePile.cards.peek()
                                                        ) ?
                                                    1 :
                                                    0;
                                        if(dragCount > 0) {
                                            actionQueue.enqueue(
                                                new ReorderAction(
                                                    this,
                                                    sourcePile,
                                                    hoverPile,
                                                    dragCount,
                                                    true
                                                ),
                                                true
                                            );
                                        }
                                    }
                                    else {
                                        messageBanner.showOnce("You can't move that card right now", 2.0f, "INVALID_MOVE");
                                    }
                                }
                                // The card is always given the finger-up, whether or not it moved.
                                // The labeled break then skips the drop handling below.
                                card.handleTouch(pointer);
                            }
                            break tapHandled;
                        }
                    }
                    // On a drop, every card receives the finger-up to end its drag. An accepted
                    // move is applied and the hover pile's highlight removed. The drop sound plays
                    // either way.
                    if(dragCard != null) {
                        for(Deck.Cursor<PlayingCard> it = deck.cards.iterator();
                            it.hasNext();) {
                            it.next().handleTouch(pointer);
                        }

                        if(dragCount > 0) {
                            actionQueue.applyAction(
                                new ReorderAction(
                                    this,
                                    sourcePile,
                                    hoverPile,
                                    dragCount,
                                    true
                                ),
                                true
                            );
                            hoverPile.locked = false;
                        }
                        Sounds.play(this.sounds.drop);
                    }
                }
                // Every finger-up ends with all selection cleared: no card dragging, no drag card,
                // no highlights.
                clearSelection();
            }
        }
    }

    /**
     * Counts one game played in the bucket for the current mode and deal count, then saves.
     * Callers use it for wins and for abandoned games with a running timer.
     */
    public final void recordGamePlayed() {
        if (gameMode == DealType.RANDOM) {
            if(dealCount == 1) {
                statistics.randomOneGamesPlayed++;
            }
            else if(dealCount == 2) {
                statistics.randomTwoGamesPlayed++;
            }
            else if(dealCount == 3) {
                statistics.randomThreeGamesPlayed++;
            }
        }
        else if (gameMode == DealType.WINNING) {
            if(dealCount == 1) {
                statistics.winningOneGamesPlayed++;
            }
            else if(dealCount == 2) {
                statistics.winningTwoGamesPlayed++;
            }
            else if(dealCount == 3) {
                statistics.winningThreeGamesPlayed++;
            }
        }
        else if (gameMode == DealType.VEGAS) {
            if(dealCount == 1) {
                statistics.vegasOneGamesPlayed++;
            }
            else if(dealCount == 2) {
                statistics.vegasTwoGamesPlayed++;
            }
            else if(dealCount == 3) {
                statistics.vegasThreeGamesPlayed++;
            }
        }
        statistics.save();
    }

    /**
     * Back, or key code 131, closes the topmost layer: an open side panel, else an open menu card,
     * else an expanded menu. With nothing open it clears the selection and opens the exit dialog.
     * Menu expands the menu. Only the exit-dialog path and Menu return true.
     */
    public final boolean onKeyPress(int key) {

        if(key == Keys.BACK || key == 131) {
            PanelWidget openPanel = null;
            for(Deck.Cursor<PanelWidget> it = sideButtons.iterator();
                it.hasNext();) {
                PanelWidget button = it.next();

                if (button.state != 4) {
                    openPanel = button;
                    break;
                }
            }

            if (openPanel != null) {
                // Back on the welcome panel doesn't close it. Instead the exit dialog is stored as
                // the pending dialog and flagged to open.
                if (openPanel == welcomeScreen) {
                    pendingDialog = exitDialog;
                    dialogPending = true;
                }
                else {
                    openPanel.beginClose();
                }
            }
            else {
                TitledCard openCard = null;
                for(Deck.Cursor<TitledCard> it = menuButtons.iterator();
                    it.hasNext();) {
                    TitledCard button = it.next();
                    if (button.isActive()) {
                        openCard = button;
                        break;
                    }
                }

                if (openCard != null) {
                    openCard.close();
                }
                else {
                    if(menu.state != 4) {
                        menu.collapse();
                    }
                    else {
                        clearSelection();
                        exitDialog.startOpen();
                        return true;
                    }
                }
            }
        }

        if(key == Keys.MENU) {
            menu.expand();

            return true;
        }
        return false;
    }

    /**
     * Stops every card dragging, forgets the drag card and clears all pile highlights. Cards'
     * pressed flags and the hover pile are left as they are.
     */
    public final void clearSelection() {
        for(Deck.Cursor<PlayingCard> it = deck.cards.iterator();
            it.hasNext();) {
            PlayingCard lnod = it.next();
            lnod.dragging = false;
        }
        dragCard = null;
        resetPileHighlights();
    }

    @Override
    public final void onPause() {
        // Saving on both pause and stop keeps the latest position even if the app is closed from
        // the background.
        saveGame();
    }

    @Override
    public final void onStop() {
        saveGame();
    }

    /**
     * Draws all piles in five layer passes, −1 to 3, each going through waste, stock, the seven
     * tableau piles and the four foundations. The ghosted dragged stack is drawn just before pass
     * 1. Errors stop the drawing for that frame.
     */
    public final void drawPiles(Canvas canvas) {
        try {
            for(int i = -1; i < 4; i++) {
                if(i == 1) {
                    drawDraggedStack(canvas);
                }
                waste.drawHover(
                    canvas,
                    i
                );
                stock.drawHover(
                    canvas,
                    i
                );

                for(int j = 0; j < 7; j++) {
                    tableauPiles.get(j).drawHover(
                        canvas,
                        i
                    );
                }
                for(int k = 0; k < 4; k++) {
                    foundationPiles.get(k).drawHover(
                        canvas,
                        i
                    );
                }
            }
        }
        catch(Exception e) {}
    }

    /**
     * With the alert on, the idle board is checked once after each move: with no hint move, no
     * stock card and no recycle left, the No More Moves panel opens. The search ends a hint and
     * its messages, so the check waits while they show.
     */
    private void checkNoMoreMoves() {
        // The newest history entry identifies the position by reference. An empty history is the
        // position null.
        Move position = actionQueue.history.isEmpty() ? null : actionQueue.history.peek();
        if (position == noMovesCheckedAt || hints.active || autoFinisher.active) return;
        for (Notification message : messageBanner.queue) if ("HINT".equals(message.key)) return;
        // The position is marked as checked before the setting and win tests. So turning the alert
        // on mid-position doesn't trigger a check until the next move.
        noMovesCheckedAt = position;
        if (!GameDependencies.sharedSettings.alertIfNoMoreMoves || isGameWon()) return;
        hints.buildCandidates();
        if (hints.candidates.size == 0 && stock.cards.size == 0 && !waste.canRestock()) {
            noMovesDialog.startOpen();
        }
    }

    /**
     * Won means each of the four foundations holds exactly 13 cards.
     */
    public final boolean isGameWon() {
        for(Deck.Cursor<Pile> it = foundationPiles.iterator();
            it.hasNext();) {
            Pile p = it.next();
            if(p.cards.size != 13) {
                return false;
            }
        }
        return true;
    }

    /**
     * Searches in order waste, foundations, tableau, stock, and returns the first pile holding the
     * card, or null if none does.
     */
    public final Pile findPileOf(PlayingCard needle) {
        if(waste.cards.contains(needle)) {
            return waste;
        }
        for(Deck.Cursor<Pile> it = foundationPiles.iterator();
            it.hasNext();) {
            Pile p = it.next();
            if(p.cards.contains(needle)) {
                return p;
            }
        }
        for(Deck.Cursor<Pile> it = tableauPiles.iterator();
            it.hasNext();) {
            Pile p = it.next();
            if(p.cards.contains(needle)) {
                return p;
            }
        }
        if(stock.cards.contains(needle)) {
            return stock;
        }
        return null;
    }

    /**
     * Offers the touch to the exit dialog, then each side panel, then each menu card. The first
     * one that consumes it stops the search, the same priority getTopOverlay uses.
     */
    public final boolean handleOverlayTouch(Pointer pointer) {

        if (exitDialog.handleTouch(pointer)) {
            return true;
        }

        for (Deck.Cursor<PanelWidget> it = sideButtons.iterator();
            it.hasNext();) {
            PanelWidget button = it.next();

            if (button.handleTouch(pointer)) {
                return true;
            }
        }

        for (Deck.Cursor<TitledCard> it = menuButtons.iterator();
            it.hasNext();) {
            TitledCard button = it.next();

            if (button.handleTouch(pointer)) {
                return true;
            }
        }

        return false;
    }
}
