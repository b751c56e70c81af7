/*
 * Registered on the ready ad by ConsentInitTask. When the ad is dismissed, it clears loadedAd,
 * starts loading the next ad with the same personalization, and posts onDone so the flow
 * continues.
 */
package ads.consent;

import adcallback.ContentCallback;

import app.core.Globals;

public final class DelayedDismissCallback extends ContentCallback {
    public final ConsentManager manager;
    public final boolean personalized;
    public final Runnable onDone;

    public DelayedDismissCallback(ConsentManager manager, boolean personalized, Runnable finish) {
        this.manager = manager;
        this.personalized = personalized;
        this.onDone = finish;
    }

    @Override
    public final void onDismissed() {
        manager.loadedAd = null;
        manager.loadAd(personalized);
        Globals.app.post(onDone);
    }
}
