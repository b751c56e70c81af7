package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (empty immutable map); used only by code nothing calls. */
public final class lt1 {
    public static final ks1 m = new ks1();
}
