package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (character matcher); used only by code nothing calls. */
public class tp1 {
    public static final tp1 g = new tp1();
}
