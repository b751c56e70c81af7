package factory;

import app.settings.BarView;
import app.settings.ButtonSpec;

/**
 * Adds the options of a settings switch bar.
 */
public final class SwitchFactory {

    private SwitchFactory() {
    }

    /**
     * Appends one option: the tag is the value selectByTag looks for, and a colourFlag of 1 draws
     * the slider green over it, any other value red.
     */
    public static void addOption(String label, int tag, int colourFlag, BarView bar) {
        // Label, tag and colour flag go to the bar's new item unchanged.
        bar.addItem(new ButtonSpec(label, tag, colourFlag));
    }
}
