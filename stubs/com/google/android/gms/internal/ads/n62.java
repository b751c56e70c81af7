package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (byte array holder); used only by code nothing calls. */
public final class n62 {
    public final byte[] a;

    private n62(byte[] bytes) {
        this.a = bytes;
    }

    public static n62 a(byte[] bytes) {
        return new n62(bytes);
    }
}
