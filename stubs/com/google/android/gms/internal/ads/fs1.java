package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (immutable-list iterator); used only by code nothing calls. */
public class fs1 {
}
