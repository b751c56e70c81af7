package com.google.ads.consent;

/** Stand-in for the consent library's consent form listener; every callback does nothing by default. */
public abstract class ConsentFormListener {
    /**
     * The form closed with the user's choice.
     */
    public void a(ConsentStatus status, Boolean userPrefersAdFree) {
    }

    /**
     * The form failed to load.
     */
    public void b() {
    }

    /**
     * The form has loaded and may be shown.
     */
    public void c() {
    }

    /**
     * The form opened.
     */
    public void d() {
    }
}
