package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (byte reader); used only by code nothing calls. */
public abstract class ug1 {
    public byte[] a;
    public int b_4;

    public abstract long t();

    public abstract long v();

    public abstract int m();

    public abstract int p();
}
