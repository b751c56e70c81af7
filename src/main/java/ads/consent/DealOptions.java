package ads.consent;

import android.app.Activity;

/**
 * Holds the launcher activity; kept in GameDependencies.launcher.
 */
public final class DealOptions {
    /**
     * Final, so the activity given to the constructor stays for this object's whole life.
     */
    public final Activity activity;

    public DealOptions(Activity activity) {
        this.activity = activity;
    }
}
