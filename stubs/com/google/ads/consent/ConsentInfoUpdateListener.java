package com.google.ads.consent;

/** Stand-in for the consent library's listener of a consent info update. */
public interface ConsentInfoUpdateListener {
    /**
     * The consent info is known; status is the stored choice.
     */
    void onConsentInfoUpdated(ConsentStatus status);

    /**
     * The update failed.
     */
    void onFailedToUpdateConsentInfo(String reason);
}
