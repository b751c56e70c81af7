package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (period scratch object); used only by code nothing calls. */
public class ng0 {
}
