package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (pattern matcher); used only by code nothing calls. */
public class rp1 {
}
