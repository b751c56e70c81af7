package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for an obfuscated ad SDK type (context user); used only by code nothing calls. */
public abstract class si0 {
    public abstract void e(Context context);
}
