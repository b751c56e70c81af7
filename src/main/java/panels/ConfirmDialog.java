/*
 * Shows a queued yes-or-no panel that opens only when the screen hands it over and no side panel
 * is open. The constructor stores the texts and callbacks, and initAssets builds the message and
 * both buttons once, then sizes the panel around the wrapped message. update, handleTouch and
 * drawContent pass each frame, touch and draw on to the two buttons. State 4 counts as hidden: it
 * stops updates and touches. State 3 also drops touches.
 */
package panels;

import api.ChangeCallback;
import app.codec.Deck;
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
 * A modal question: a title, a message, a cancel button (Cancel unless given) and a confirm button
 * in the given style (1 positive, 2 negative, 3 standard). Each button runs its callback; only Cancel or the confirm
 * callback leaves the dialog. A dialog the screen has queued (pendingDialog) opens once no side
 * panel is open any more.
 */
public class ConfirmDialog extends PanelWidget {
    /**
     * One gap is used for the panel's side insets, the space between the two buttons and the gaps
     * above and below the message. With a 1080-wide viewport the panel is min(1000, 1080 - 80) =
     * 1000 wide.
     */
    private static final float MARGIN = 40f;
    private static final float BUTTON_HEIGHT = 200f;
    private static final float TITLE_BAR_HEIGHT = 200f;

    public final String message;
    public final String confirmText;
    public final String cancelText;
    public final int confirmStyle;
    public final ChangeCallback onConfirm;
    public final ChangeCallback onCancel;

    public TextBlock messageText;
    public TextButton confirmButton;
    public TextButton cancelButton;

    public ConfirmDialog(SolitaireGameScreen game, String title, String message, String confirmText,
            int confirmStyle, ChangeCallback onConfirm, ChangeCallback onCancel) {
        // Delegates with "Cancel" as the cancel label, so callers of this form can't rename that
        // button.
        this(game, title, message, confirmText, confirmStyle, "Cancel", onConfirm, onCancel);
    }

    public ConfirmDialog(SolitaireGameScreen game, String title, String message, String confirmText,
            int confirmStyle, String cancelText, ChangeCallback onConfirm, ChangeCallback onCancel) {
        // The 1000 by 600 size passed here is replaced by layoutContent once the assets are built.
        super(game, title, "info", 1000, 600, true);
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmStyle = confirmStyle;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        // Cleared so that PanelWidget's touch handling does not close this dialog; it is left
        // through the button callbacks.
        closeOnTouch = false;
    }

    public boolean isVisible() {
        return state != 4;
    }

    @Override
    public void update(float delta) {
        // The screen's dialogPending flag is cleared before startOpen, so a queued dialog opens
        // only once. This check comes before the state 4 return because a queued dialog is still
        // in state 4 until it opens.
        if (game.dialogPending && game.pendingDialog == this && !sidePanelOpen()) {
            game.dialogPending = false;
            startOpen();
        }
        if (state == 4) return;
        super.update(delta);
        confirmButton.update(delta);
        cancelButton.update(delta);
    }

    private boolean sidePanelOpen() {
        // Any side button whose panel is not in state 4 keeps a queued dialog waiting.
        for (Deck.Cursor<PanelWidget> it = game.sideButtons.iterator(); it.hasNext(); ) {
            if (it.next().state != 4) return true;
        }
        return false;
    }

    @Override
    public boolean handleTouch(Pointer pointer) {
        // The buttons get the touch before the panel, so a press on a button is never handled as a
        // touch on the panel.
        if (state == 4 || state == 3) return false;
        if (confirmButton.handleEvent(pointer) || cancelButton.handleEvent(pointer)) return true;
        return super.handleTouch(pointer);
    }

    @Override
    public void initAssets() {
        // Repeated calls keep the first message and buttons instead of building new ones.
        if (initialized) return;
        super.initAssets();
        messageText = new TextBlock(message,
                new TextBlock.Style(PaintFactory.createPaint(0.7f), MaterialColors.DARK_TEXT));
        // With autoHeight set, relayout sets the message height from the wrapped lines;
        // layoutContent reads that height for the panel.
        messageText.autoHeight = true;
        confirmButton = new TextButton(confirmText, onConfirm);
        confirmButton.setStyle(confirmStyle);
        cancelButton = new TextButton(cancelText, onCancel);
        layoutContent();
    }

    /** At most 1000 wide, 40 in from narrow screens; as tall as title, message and buttons need. */
    private void layoutContent() {
        float panelWidth = Math.min(1000f, ThemedComponent.camera.viewportWidth - 2f * MARGIN);
        // The message is 2 × 40 narrower than the panel, for example 920 for a 1000-wide panel.
        // relayout then replaces the height passed here.
        messageText.setBounds(0f, 0f, panelWidth - 2f * MARGIN, messageText.height);
        messageText.relayout();
        // Example: a three-line message of 50 each gives a height of 200 + 150 + 200 + 3 × 40 =
        // 670.
        setSizeAndCenter(panelWidth, TITLE_BAR_HEIGHT + messageText.height + BUTTON_HEIGHT + 3f * MARGIN);
        // For a width of 1000, each button is (1000 - 120) / 2 = 440. That leaves one margin on
        // the left, one between the buttons and one on the right.
        float buttonWidth = (width - 3f * MARGIN) / 2f;
        confirmButton.setSize(buttonWidth, BUTTON_HEIGHT);
        cancelButton.setSize(buttonWidth, BUTTON_HEIGHT);
    }

    /** Message under the title bar, buttons along the bottom: cancel left, confirm right. */
    @Override
    public void updatePosition() {
        super.updatePosition();
        messageText.setPosition(posX + MARGIN, getPanelTop() - MARGIN - messageText.height);
        // slideOffset is added so the buttons move with the panel's vertical offset instead of
        // staying at the resting position.
        float buttonY = posY + slideOffset + MARGIN;
        cancelButton.setPosition(posX + MARGIN, buttonY);
        confirmButton.setPosition(posX + width - MARGIN - confirmButton.width, buttonY);
    }

    @Override
    public void onScreenChanged() {
        super.onScreenChanged();
        // The panel width depends on the viewport width, so a screen change rewraps the message
        // and resizes the panel and buttons.
        layoutContent();
    }

    @Override
    public void drawContent(Canvas canvas) {
        messageText.draw(canvas);
        cancelButton.draw(canvas);
        confirmButton.draw(canvas);
    }
}
