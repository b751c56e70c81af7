package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * Stand-in for the consent library's consent form, with no network and no dialog: loading succeeds
 * at once, and showing it opens and closes it at once with the user's choice. That choice is
 * personalized ads unless a test sets another outcome or a load failure.
 */
public final class ConsentForm {
    private static ConsentStatus outcomeStatus = ConsentStatus.PERSONALIZED;
    private static boolean outcomeAdFree = false;
    private static boolean loadFails = false;

    public final Context context;
    public final URL privacyUrl;
    public final ConsentFormListener listener;
    private boolean loaded;

    public ConsentForm(Builder builder) {
        this.context = builder.context;
        this.privacyUrl = builder.privacyUrl;
        this.listener = builder.listener;
    }

    /**
     * Loads the form and tells the listener it loaded (or failed).
     */
    public void load() {
        if (loadFails) {
            loaded = false;
            if (listener != null) {
                listener.onConsentFormError("Load failed");
            }
            return;
        }
        loaded = true;
        if (listener != null) {
            listener.onConsentFormLoaded();
        }
    }

    /**
     * Shows a loaded form: it opens, the user chooses, it closes and the choice is stored.
     */
    public void show() {
        // An unloaded form throws here, unlike the consent library, which reports it through
        // onConsentFormError and shows nothing.
        if (!loaded) {
            throw new IllegalStateException("Consent form is not loaded");
        }
        loaded = false;
        ConsentInformation.setStoredStatus(outcomeStatus);
        if (listener != null) {
            listener.onConsentFormOpened();
            listener.onConsentFormClosed(outcomeStatus, outcomeAdFree);
        }
    }

    /**
     * Test hook: the status the user picks on the form and whether they prefer the ad-free app.
     */
    public static void setOutcome(ConsentStatus status, boolean userPrefersAdFree) {
        outcomeStatus = status;
        outcomeAdFree = userPrefersAdFree;
    }

    /**
     * Test hook: make the form fail to load.
     */
    public static void setLoadFails(boolean fails) {
        loadFails = fails;
    }

    /**
     * Test hook: back to a form that loads and closes with personalized ads.
     */
    public static void resetForTests() {
        outcomeStatus = ConsentStatus.PERSONALIZED;
        outcomeAdFree = false;
        loadFails = false;
    }

    /**
     * Collects the form's context, privacy policy link and listener; this form offers every option,
     * so the three option switches change nothing.
     */
    public static final class Builder {
        public final Context context;
        public final URL privacyUrl;
        public ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        /**
         * Sets the listener told of load, open, close and error.
         */
        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Offers the ad-free option.
         */
        public Builder withAdFreeOption() {
            return this;
        }

        /**
         * Offers the non-personalized option.
         */
        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        /**
         * Offers the personalized option.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }
    }
}
