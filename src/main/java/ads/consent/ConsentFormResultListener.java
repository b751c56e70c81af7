/*
 * Reacts to the user's choice on the consent form built by PrivacyFormTask and stores it in the
 * shared GameSettings. A personalized or non-personalized choice saves the settings and calls
 * consentCallback. The ad-free choice turns ads off, tries to open the store page through the
 * shared StoreLauncher link, and then finishes the activity, which an unknown status or a form
 * error also does. The form is shown from onConsentFormLoaded through manager.consentForm, which
 * PrivacyFormTask sets before loading.
 */
package ads.consent;

import android.content.Intent;
import android.net.Uri;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import api.ChangeCallback;
import game.GameEngine;

import input.TouchPhase;

import app.settings2.GameSettings;
import app.settings2.GameDependencies;

import app.codec.TextBuilder;

public final class ConsentFormResultListener extends ConsentFormListener {
    public final ConsentManager manager;
    public final ChangeCallback consentCallback;
    public final GameEngine storeLauncher;

    public ConsentFormResultListener(ConsentManager manager, ChangeCallback consentCallback, GameEngine storeLauncher) {
        this.manager = manager;
        this.consentCallback = consentCallback;
        this.storeLauncher = storeLauncher;
    }

    @Override
    public final void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // User's consent status successfully updated.
        if (userPrefersAdFree) {
            // The ad-free choice is checked first, so it wins over any consentStatus.
            // userPrefersAdFree is unboxed here, so it must be non-null.
            GameSettings settings = GameDependencies.sharedSettings;
            settings.canEditPrivacy = false;
            settings.consentedToAds = false;
            settings.showPersonalizedAds = false;
            settings.save();
            // Open the store page of the ad-free app
            StoreLauncher store = (StoreLauncher) storeLauncher;
            try {
                int kind = TouchPhase.ordinal(StoreLauncher.storeKind);
                TextBuilder storeLink = StoreLauncher.storeLink;
                if (kind != 0) {
                    if (kind == 1) {
                        storeLink.length = 0;
                        storeLink.append("amzn://apps/android?p=");
                        storeLink.append("com.example.solitaire");
                    }
                } else {
                    storeLink.length = 0;
                    storeLink.append("market://details?id=");
                    storeLink.append("com.example.solitaire");
                }
                // Any failure here, such as no app handling the link, is swallowed, and the code
                // falls through to finishing the activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink.toString()));
                store.activity.startActivity(intent);
            } catch (Exception e) {
                // Better to do nothing than to kill the game because of this
            }
        } else if (consentStatus == ConsentStatus.PERSONALIZED) {
            GameSettings settings = GameDependencies.sharedSettings;
            settings.canEditPrivacy = true;
            settings.consentedToAds = true;
            settings.showPersonalizedAds = true;
            settings.save();
            // The return skips finishing the activity, so the game carries on.
            consentCallback.onChange();
            return;
        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            GameSettings settings = GameDependencies.sharedSettings;
            settings.canEditPrivacy = true;
            settings.consentedToAds = true;
            settings.showPersonalizedAds = false;
            settings.save();
            consentCallback.onChange();
            return;
        }
        manager.activity.finish();
    }

    @Override
    public final void onConsentFormOpened() {
    }

    @Override
    public final void onConsentFormLoaded() {
        // Consent form loaded: show it unless the activity is finishing.
        try {
            // If the activity is finishing, the form is not shown and consentCallback is not
            // called.
            if (!manager.activity.isFinishing()) {
                manager.consentForm.show();
            }
        } catch (Exception ex) {
            // Showing failed: carry on without the form
            consentCallback.onChange();
        }
    }

    @Override
    public final void onConsentFormError(String reason) {
        // A form error ends the activity without calling consentCallback.
        manager.activity.finish();
    }
}
