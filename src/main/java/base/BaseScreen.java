package base;

import app.settings2.GameDependencies;

import panels.ConfirmDialog;

import screen.Screen;

/**
 * A screen that takes input: touches through onTouch, keys through onKeyPress. Keeps the game
 * object it belongs to and the dialog queued to open once the open panel has closed.
 */
public abstract class BaseScreen extends Screen {
    /**
     * The object passed to Screen, kept under its GameDependencies type.
     */
    public final GameDependencies game;
    public ConfirmDialog pendingDialog;
    public boolean dialogPending;

    public BaseScreen(GameDependencies game) {
        super(game);
        this.game = game;
    }

    /** Returns true when the key was used; the default uses none. */
    public boolean onKeyPress(int key) {
        // Returning false lets the key go on to other handling.
        return false;
    }
}
