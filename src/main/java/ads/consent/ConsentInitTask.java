/*
 * Runs the app-open ad step of the consent flow. If an ad is ready, it registers a
 * DelayedDismissCallback and shows the ad after 250 ms through ConsentShowTask; otherwise it
 * requests a load and posts the callback at once.
 */
package ads.consent;

import android.os.Handler;

import app.core.Globals;

import solitaire.screen.DeferredCall;

public final class ConsentInitTask implements Runnable {
    public final ConsentManager manager;
    public final boolean personalized;
    public final Runnable callback;

    public ConsentInitTask(ConsentManager manager, boolean personalized, DeferredCall callback) {
        this.manager = manager;
        this.personalized = personalized;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (manager.loadedAd != null) {
            manager.loadedAd.setContentCallback(new DelayedDismissCallback(manager, personalized, callback));
            new Handler().postDelayed(new ConsentShowTask(manager, personalized, callback), 250L);
        } else {
            manager.loadAd(personalized);
            Globals.app.post(callback);
        }
    }
}
