package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (request); used only by code nothing calls. */
public class mf1 {
}
