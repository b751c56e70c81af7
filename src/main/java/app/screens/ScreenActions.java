package app.screens;

import api.ChangeCallback;
import ui.menu.PanelWidget;
import ui.menu.TitledCard;

/**
 * What the preview buttons of the settings Theme row do when clicked: each opens its picker.
 */
public final class ScreenActions {

    private ScreenActions() {
    }

    /** Opens a card-design picker: the card backs grid or the card fronts list. */
    public static final class CardBackAction implements ChangeCallback {
        public final TitledCard picker;

        /**
         * Takes any TitledCard, so SettingsScene hands it both the backs grid and the fronts list.
         */
        public CardBackAction(TitledCard picker) {
            this.picker = picker;
        }

        @Override
        public void onChange() {
            // Every click starts opening, without checking whether the picker is already open.
            picker.startOpen();
        }
    }

    /** Opens the background colour picker. */
    public static final class BackgroundAction implements ChangeCallback {
        public final PanelWidget picker;

        public BackgroundAction(PanelWidget picker) {
            this.picker = picker;
        }

        @Override
        public void onChange() {
            picker.startOpen();
        }
    }
}
