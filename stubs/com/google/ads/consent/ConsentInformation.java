package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the consent library's consent information, with no network: it answers like the
 * service for a user outside the EEA with no stored choice. Only the static test hooks below set
 * another answer.
 */
public final class ConsentInformation {
    private static ConsentInformation instance;

    private static boolean inEeaOrUnknown = false;
    /**
     * Kept in memory for this process only, unlike the consent library, which keeps the choice in
     * shared preferences across restarts.
     */
    private static ConsentStatus storedStatus = ConsentStatus.UNKNOWN;
    private static boolean updateFails = false;

    public final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /**
     * The one consent information of the process.
     */
    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Whether the request comes from the EEA or from an unknown place (then consent is needed).
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }

    /**
     * Updates the consent info for the given publisher ids and answers at once: a failure when an
     * id is missing or a test asked for one, else the stored status.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        boolean idsGiven = publisherIds != null && publisherIds.length > 0;
        if (idsGiven) {
            for (String id : publisherIds) {
                if (id == null || id.isEmpty()) {
                    idsGiven = false;
                }
            }
        }
        if (updateFails || !idsGiven) {
            listener.onFailedToUpdateConsentInfo("Consent info update failed");
        } else {
            listener.onConsentInfoUpdated(storedStatus);
        }
    }

    /**
     * The status the last update reported or the consent form stored.
     */
    public static ConsentStatus getStoredStatus() {
        return storedStatus;
    }

    /**
     * Test hook: answer as for a user in the EEA (or an unknown place) when true.
     */
    public static void setInEeaOrUnknown(boolean inEea) {
        inEeaOrUnknown = inEea;
    }

    /**
     * Test hook: the choice stored from an earlier consent; the consent form also stores its outcome.
     */
    public static void setStoredStatus(ConsentStatus status) {
        storedStatus = status;
    }

    /**
     * Test hook: make every consent info update fail.
     */
    public static void setUpdateFails(boolean fails) {
        updateFails = fails;
    }

    /**
     * Test hook: back to a user outside the EEA with no stored choice.
     */
    public static synchronized void resetForTests() {
        instance = null;
        inEeaOrUnknown = false;
        storedStatus = ConsentStatus.UNKNOWN;
        updateFails = false;
    }
}
