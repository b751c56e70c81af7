package com.google.android.gms.internal.ads;

import java.util.Objects;

/** Stand-in for an obfuscated ad SDK type (null-safe equality helper); used only by code nothing calls. */
public final class zp1 {
    public static boolean h(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
