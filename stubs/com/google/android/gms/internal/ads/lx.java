package com.google.android.gms.internal.ads;

import android.content.Context;

import adload.AdLoadCallback;
import adrequest.AdSize;

/** Stand-in for an obfuscated ad SDK type (banner query loader); used only by code nothing calls. */
public class lx {
    public final Context context;
    public final AdSize size;
    public final Object data;

    public lx(Context context, AdSize size, Object data) {
        this.context = context;
        this.size = size;
        this.data = data;
    }

    public void a(AdLoadCallback callback) {
        throw new UnsupportedOperationException("No ad network in this stand-in");
    }
}
