package com.google.ads.consent;

/** Stand-in for the consent library's consent status: unknown, non-personalized or personalized ads. */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
