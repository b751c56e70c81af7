/*
 * Stores the outcome of the OpenAd load started by ConsentLoadTask on the ConsentManager: the ad
 * and adLoaded on success, a null ad on failure.
 */
package ads.consent;

import adload.LoadError;

import openad.OpenAd;
import openad.OpenAdLoadCallback;

public final class ConsentFormCallback extends OpenAdLoadCallback {
    public final ConsentManager manager;

    public ConsentFormCallback(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onLoadFailed(LoadError error) {
        manager.loadedAd = null;
    }

    @Override
    public final void onLoaded(Object request) {
        manager.loadedAd = (OpenAd) request;
        manager.adLoaded = true;
    }
}
