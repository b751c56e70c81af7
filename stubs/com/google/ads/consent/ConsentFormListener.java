package com.google.ads.consent;

/** Stand-in for the consent library's consent form listener; every callback does nothing by default. */
public abstract class ConsentFormListener {
    /**
     * The form closed with the user's choice.
     */
    public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
    }

    /**
     * The form failed to load.
     */
    public void onConsentFormError(String reason) {
    }

    /**
     * The form has loaded and may be shown.
     */
    public void onConsentFormLoaded() {
    }

    /**
     * The form opened.
     */
    public void onConsentFormOpened() {
    }
}
