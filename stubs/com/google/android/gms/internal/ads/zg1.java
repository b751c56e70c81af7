package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (checked exception); used only by code nothing calls. */
public class zg1 extends Exception {
    public zg1(Throwable cause) {
        super(cause);
    }
}
