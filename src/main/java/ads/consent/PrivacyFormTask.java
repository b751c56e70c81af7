/*
 * Builds and loads a consent form offering personalized, non-personalized and ad-free choices, and
 * ConsentFormResultListener handles the outcome. The privacy policy URL is read from the manifest
 * once and cached in preferences.fallbackValue.
 */
package ads.consent;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.google.ads.consent.ConsentForm;

import java.net.MalformedURLException;
import java.net.URL;

import api.ChangeCallback;
import game.GameEngine;

public final class PrivacyFormTask implements Runnable {
    public final ConsentManager manager;
    public final ChangeCallback consentCallback;
    public final GameEngine storeLauncher;

    public PrivacyFormTask(ConsentManager manager, ChangeCallback consentCallback, GameEngine storeLauncher) {
        this.manager = manager;
        this.consentCallback = consentCallback;
        this.storeLauncher = storeLauncher;
    }

    @Override
    public final void run() {
        // Read the privacy policy url from the manifest meta-data on first use
        ConsentDataBuilder preferences = manager.preferences;
        Object activity = preferences.activityContext;
        // The lookup runs only while fallbackValue is null. A failed lookup leaves it null, so the
        // next run tries again.
        if ((String) preferences.fallbackValue == null) {
            try {
                BaseBundle metaData = ((Activity) activity).getPackageManager()
                        .getApplicationInfo(((Activity) activity).getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    preferences.fallbackValue = metaData.getString("com.zensarex.solitairefree.PRIVACY_POLICY_URL");
                }
            } catch (Exception e) {}
        }

        // Create the privacy url object
        URL privacyUrlObject;
        try {
            String privacyUrl = (String) preferences.fallbackValue;
            privacyUrlObject = new URL(privacyUrl);
        } catch (MalformedURLException e) {
            // A malformed value is replaced by a null URL, which is passed on to the builder.
            privacyUrlObject = null;
        }

        ConsentFormResultListener resultListener = new ConsentFormResultListener(manager, consentCallback, storeLauncher);
        ConsentForm.Builder consentBuilder;
        consentBuilder = new ConsentForm.Builder(manager.activity, privacyUrlObject);
        consentBuilder.withListener(resultListener);
        consentBuilder.withPersonalizedAdsOption();
        consentBuilder.withNonPersonalizedAdsOption();
        // The ad-free option is what lets ConsentFormResultListener receive userPrefersAdFree and
        // answer with the store page.
        consentBuilder.withAdFreeOption();
        ConsentForm consentForm = new ConsentForm(consentBuilder);
        // The form is stored before load() because onConsentFormLoaded shows it through
        // manager.consentForm.
        manager.consentForm = consentForm;
        consentForm.load();
    }
}
