package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (long holder); used only by code nothing calls. */
public class x_2 {
    public long a;
}
