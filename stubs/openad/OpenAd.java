package openad;

import android.app.Activity;

import adcallback.ContentCallback;
import adload.LoadError;
import adload.LoadRequest;

/**
 * Stand-in for the ad SDK's full-screen (interstitial) ad, with no network: an ad loads at once and
 * showing it dismisses it at once. Only the static test hooks below make loads fail; they also count
 * loads and shows.
 */
public abstract class OpenAd {
    private static boolean loadFails = false;
    private static int loadCount = 0;
    private static int showCount = 0;
    private static LoadRequest lastRequest;

    public final String adUnitId;
    public final LoadRequest request;
    private ContentCallback contentCallback;

    OpenAd(String adUnitId, LoadRequest request) {
        this.adUnitId = adUnitId;
        this.request = request;
    }

    /**
     * Loads an ad for the unit id and hands it to the callback at once; with no unit id (or when a
     * test asks) the load fails.
     */
    public static void load(Activity activity, String adUnitId, LoadRequest request, OpenAdLoadCallback callback) {
        loadCount++;
        lastRequest = request;
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onLoadFailed(new LoadError("No ad unit id"));
        } else if (loadFails) {
            callback.onLoadFailed(new LoadError("No fill"));
        } else {
            callback.onLoaded(new LoadedAd(adUnitId, request));
        }
    }

    public void setContentCallback(ContentCallback callback) {
        this.contentCallback = callback;
    }

    /**
     * Shows the ad; it is dismissed at once, which tells the content callback.
     */
    public void show(Activity activity) {
        showCount++;
        if (contentCallback != null) {
            contentCallback.onDismissed();
        }
    }

    /**
     * Test hook: make every load fail.
     */
    public static void setLoadFails(boolean fails) {
        loadFails = fails;
    }

    /**
     * Test hook: how many loads were asked for.
     */
    public static int getLoadCount() {
        return loadCount;
    }

    /**
     * Test hook: how many ads were shown.
     */
    public static int getShowCount() {
        return showCount;
    }

    /**
     * Test hook: the request of the last load, or null.
     */
    public static LoadRequest getLastRequest() {
        return lastRequest;
    }

    /**
     * Test hook: loads succeed again and the counts start from zero.
     */
    public static void resetForTests() {
        loadFails = false;
        loadCount = 0;
        showCount = 0;
        lastRequest = null;
    }

    /**
     * The ad a successful load hands out.
     */
    static final class LoadedAd extends OpenAd {
        LoadedAd(String adUnitId, LoadRequest request) {
            super(adUnitId, request);
        }
    }
}
