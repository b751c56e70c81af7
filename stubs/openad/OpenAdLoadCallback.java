package openad;

import adload.LoadError;

/** Stand-in for the ad SDK's load callback of a full-screen ad; the loaded ad comes as an Object. */
public abstract class OpenAdLoadCallback {
    public void onLoadFailed(LoadError error) {
    }

    public void onLoaded(Object ad) {
    }
}
