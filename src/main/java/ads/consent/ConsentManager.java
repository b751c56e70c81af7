package ads.consent;

import android.app.Activity;

import com.google.ads.consent.ConsentForm;

import game.DeckLayout;

import openad.OpenAd;

import app.settings2.GameDependencies;

/**
 * Holds the ad state shared by the consent tasks and callbacks.
 */
public final class ConsentManager implements DeckLayout {
    /**
     * The consent form that was last built.
     */
    public ConsentForm consentForm;

    /**
     * The loaded ad; cleared when it is dismissed or fails to load.
     */
    public OpenAd loadedAd;

    /**
     * Starts 30 seconds before construction.
     */
    public long lastRequestTime = System.currentTimeMillis() - 30000L;

    /**
     * Set once an ad has loaded.
     */
    public boolean adLoaded = false;

    /**
     * The activity with a prompt for ads
     */
    public final Activity activity;

    /**
     * Holds the ad unit id and privacy policy url read from the manifest.
     */
    public final ConsentDataBuilder preferences;

    public ConsentManager(Activity activity, ConsentDataBuilder preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    /**
     * Load an ad on the UI thread, unless the user has declined ads.
     *
     * @param personalized false to request non-personalized ads
     */
    public final void loadAd(boolean personalized) {
        // Personalization is not checked here; the caller passes it.
        if (!GameDependencies.sharedSettings.consentedToAds) {
            // User has rejected ads completely.
            return;
        }

        Runnable consentTask = new ConsentLoadTask(this, personalized);
        // Loading must start on the UI thread, so it is posted even when called from it.
        activity.runOnUiThread(consentTask);
    }
}
