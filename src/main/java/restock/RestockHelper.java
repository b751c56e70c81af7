package restock;

import app.actions.Move;
import app.actions.ScrollAction;
import app.ui.theme.MaterialColors;
import app.ui.theme.ThemedComponent;
import app.ui.widgets.TextButton;
import fonts.PaintFactory;
import graphics.Canvas;
import input.Pointer;
import solitaire.screen.SolitaireGameScreen;
import text.TextBlock;
import ui.menu.PanelWidget;

/**
 * The panel a Vegas player gets on tapping the empty stock with no pass through the deck left:
 * play on with the cards left, or deal a new game. It opens at most once per deal (notice); an
 * undone recycle gives a pass back, so it may open again.
 */
public final class RestockHelper extends PanelWidget {
    private static final float MARGIN = 40f;
    private static final float BUTTON_HEIGHT = 200f;
    private static final float TITLE_BAR_HEIGHT = 200f;

    /** Whether the panel was shown in this deal; the screen resets it after each deal. */
    public static final class Notice {
        private boolean shown;

        public boolean wasShown() {
            return shown;
        }

        public void reset() {
            shown = false;
        }
    }

    /** Told by the move queue when a move has run to its end. */
    public final class MoveListener {
        /** fromCompleted is true for a move that was undone. */
        public void onMoveRemoved(Move move, boolean fromCompleted) {
            if (fromCompleted && move instanceof ScrollAction) notice.reset();
        }
    }

    public final Notice notice = new Notice();
    public final MoveListener moveListener = new MoveListener();

    public TextBlock message;
    public TextButton newDealButton;
    public TextButton continueButton;

    public RestockHelper(SolitaireGameScreen game) {
        super(game, "Vegas Restock Limit", "info", 1000, 680);
    }

    @Override
    public void startOpen() {
        super.startOpen();
        notice.shown = true;
    }

    @Override
    public void update(float delta) {
        if (state == 4) return;
        super.update(delta);
        newDealButton.update(delta);
        continueButton.update(delta);
    }

    @Override
    public boolean handleTouch(Pointer pointer) {
        if (state == 4 || state == 3) return false;
        newDealButton.handleEvent(pointer);
        if (newDealButton.clicked) {
            beginClose();
            game.winContinueButton.startOpen();
            return true;
        }
        continueButton.handleEvent(pointer);
        if (continueButton.clicked) {
            beginClose();
            return true;
        }
        return super.handleTouch(pointer);
    }

    @Override
    public void initAssets() {
        if (initialized) return;
        super.initAssets();
        message = new TextBlock("The deck can not be turned over again in Vegas. Play on with the cards "
                + "left, or deal a new game.",
                new TextBlock.Style(PaintFactory.createPaint(0.7f), MaterialColors.DARK_TEXT));
        message.autoHeight = true;
        newDealButton = new TextButton("New Deal", 1);
        continueButton = new TextButton("Continue");
        layoutContent();
    }

    /** At most 1000 wide, 40 in from narrow screens; as tall as title, message and buttons need. */
    private void layoutContent() {
        float panelWidth = Math.min(1000f, ThemedComponent.painter.viewportWidth - 2f * MARGIN);
        message.setBounds(0f, 0f, panelWidth - 2f * MARGIN, message.height);
        message.relayout();
        setSizeAndCenter(panelWidth, TITLE_BAR_HEIGHT + message.height + BUTTON_HEIGHT + 3f * MARGIN);
        float buttonWidth = (width - 3f * MARGIN) / 2f;
        newDealButton.setSize(buttonWidth, BUTTON_HEIGHT);
        continueButton.setSize(buttonWidth, BUTTON_HEIGHT);
    }

    /** Message under the title bar, buttons along the bottom: Continue left, New Deal right. */
    @Override
    public void updatePosition() {
        super.updatePosition();
        message.setPosition(posX + MARGIN, getPanelTop() - MARGIN - message.height);
        float buttonY = posY + slideOffset + MARGIN;
        continueButton.setPosition(posX + MARGIN, buttonY);
        newDealButton.setPosition(posX + width - MARGIN - newDealButton.width, buttonY);
    }

    @Override
    public void onScreenChanged() {
        super.onScreenChanged();
        layoutContent();
    }

    @Override
    public void drawContent(Canvas canvas) {
        message.draw(canvas);
        continueButton.draw(canvas);
        newDealButton.draw(canvas);
    }
}
