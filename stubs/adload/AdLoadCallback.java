package adload;

/** Stand-in for the ad SDK's banner query load callback; a caller overrides what it needs. */
public abstract class AdLoadCallback {
    public void onLoadFailed(LoadError error) {
    }
}
