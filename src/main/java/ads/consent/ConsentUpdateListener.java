/*
 * Turns the result of a consent info update into GameSettings. In the EEA or an unknown location,
 * a personalized or non-personalized status is saved directly. Any other status there hands off to
 * PrivacyFormTask on the UI thread, leaving the call to consentCallback to
 * ConsentFormResultListener. Outside that region, ads are enabled and personalized.
 */
package ads.consent;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import api.ChangeCallback;
import game.GameEngine;

import app.settings2.GameSettings;
import app.settings2.GameDependencies;

public final class ConsentUpdateListener implements ConsentInfoUpdateListener {
    /**
     * Gives access to the activity the consent form is shown in.
     */
    public final ConsentManager manager;

    /**
     * Told when the consent status has been settled.
     */
    public final ChangeCallback consentCallback;

    /**
     * Passed on to the consent form listener.
     */
    public final GameEngine storeLauncher;

    public ConsentUpdateListener(ConsentManager manager, ChangeCallback consentCallback, GameEngine storeLauncher) {
        this.manager = manager;
        this.consentCallback = consentCallback;
        this.storeLauncher = storeLauncher;
    }

    @Override
    public final void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // User's consent status successfully updated.
        GameSettings settings;
        boolean consentRequired = ConsentInformation.getInstance(manager.activity).isRequestLocationInEeaOrUnknown();
        if (consentRequired) {
            if (consentStatus == ConsentStatus.PERSONALIZED) {
                // Personalized ads.
                settings = GameDependencies.sharedSettings;
                settings.canEditPrivacy = true;
                settings.consentedToAds = true;
                settings.showPersonalizedAds = true;
            } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                // Non-personalized ads.
                settings = GameDependencies.sharedSettings;
                settings.canEditPrivacy = true;
                settings.consentedToAds = true;
                settings.showPersonalizedAds = false;
            } else {
                // Consent status unknown: ask the user.
                manager.activity.runOnUiThread(new PrivacyFormTask(manager, consentCallback, storeLauncher));
                // No save and no consentCallback here, because the form's listener does both once
                // the user chooses.
                return;
            }

            settings.save();
            consentCallback.onChange();
            return;

        }

        // Outside the region no form is shown: consent is recorded as granted and personalized,
        // with canEditPrivacy false.
        settings = GameDependencies.sharedSettings;
        settings.canEditPrivacy = false;
        settings.consentedToAds = true;
        settings.showPersonalizedAds = true;
        settings.save();
        consentCallback.onChange();
    }

    @Override
    public final void onFailedToUpdateConsentInfo(String reason) {
        // On failure the settings stay as last saved, and the flow continues through
        // consentCallback.
        consentCallback.onChange();
    }
}
