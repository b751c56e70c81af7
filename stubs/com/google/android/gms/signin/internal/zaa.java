package com.google.android.gms.signin.internal;

import android.content.Intent;

/** Stand-in for an obfuscated play-services sign-in result (zaa); used only by code nothing calls. */
public class zaa {
    public final int version;
    public final int code;
    public final Intent intent;

    public zaa(int version, int code, Intent intent) {
        this.version = version;
        this.code = code;
        this.intent = intent;
    }
}
