package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for an obfuscated ad SDK type (ad flags); used only by code nothing calls. */
public final class gk {
    public static final uj R8 = new uj();

    /**
     * Would read the flags for the context; this stand-in has none to read.
     */
    public static void a(Context context) {
    }
}
