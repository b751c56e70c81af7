package com.google.android.gms.internal.ads;

import android.content.Context;

import adload.AdLoadCallback;
import adload.LoadError;
import adrequest.AdSize;

/**
 * Stand-in for an obfuscated ad SDK type (banner query loader); there is no ad network, so a load
 * tells the callback at once that it failed.
 */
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
        callback.onLoadFailed(new LoadError("No ad network: the " + size.width + "x" + size.height + " banner did not load"));
    }
}
