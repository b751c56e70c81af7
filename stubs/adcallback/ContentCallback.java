package adcallback;

/** Stand-in for the ad SDK's full-screen content callback: told when a shown ad is dismissed. */
public abstract class ContentCallback {
    public void onDismissed() {
    }
}
