/*
 * Requests an app-open ad for the ConsentManager, and ConsentFormCallback handles the result. The
 * ad unit id is read from the manifest once and cached in preferences.rawValue for later runs.
 */
package ads.consent;

import adload.LoadRequest;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;

import openad.OpenAd;

public final class ConsentLoadTask implements Runnable {
    public final ConsentManager manager;
    public final boolean personalized;

    public ConsentLoadTask(ConsentManager manager, boolean personalized) {
        this.manager = manager;
        this.personalized = personalized;
    }

    @Override
    public final void run() {
        LoadRequest request;
        // Non-personalized requests carry the extra npa=1, which the ads SDK reads as a request
        // for non-personalized ads.
        if (personalized) {
            LoadRequest.Builder builder = new LoadRequest.Builder();
            request = new LoadRequest(builder);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            LoadRequest.Builder builder = new LoadRequest.Builder();
            builder.addExtras(bundle);
            request = new LoadRequest(builder);
        }

        // Read the ad unit id from the manifest meta-data on first use
        ConsentDataBuilder preferences = manager.preferences;
        Object activity = preferences.activityContext;
        // The lookup runs only while rawValue is null. If the cast, the lookup or the meta-data
        // read fails, rawValue stays null and the next run tries again.
        if ((String) preferences.rawValue == null) {
            try {
                // Without GET_META_DATA, metaData is null.
                BaseBundle metaData = ((Activity) activity).getPackageManager()
                        .getApplicationInfo(((Activity) activity).getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    preferences.rawValue = metaData.getString("com.google.android.gms.ads.UNIT_ID");
                }
            } catch (Exception e) {}
        }

        String adUnitId = (String) preferences.rawValue;
        ConsentFormCallback formCallback = new ConsentFormCallback(manager);
        OpenAd.load(manager.activity, adUnitId, request, formCallback);
    }
}
