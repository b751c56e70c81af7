/*
 * Shows the ready ad once the 250 ms delay from ConsentInitTask has passed. If the ad is gone by
 * then, it requests a new one and posts onDone straight away.
 */
package ads.consent;

import app.core.Globals;

public final class ConsentShowTask implements Runnable {
    public final ConsentManager manager;
    public final boolean personalized;
    public final Runnable onDone;

    public ConsentShowTask(ConsentManager manager, boolean personalized, Runnable finish) {
        this.manager = manager;
        this.personalized = personalized;
        this.onDone = finish;
    }

    @Override
    public final void run() {
        // loadedAd may have been cleared by a failed load during the delay.
        if (manager.loadedAd != null) {
            manager.loadedAd.show(manager.activity);
        } else {
            manager.loadAd(personalized);
            Globals.app.post(onDone);
        }
    }
}
