package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (receiver); used only by code nothing calls. */
public abstract class wh {
    public abstract void h(ih value);
}
