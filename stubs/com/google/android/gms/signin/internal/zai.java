package com.google.android.gms.signin.internal;

import com.google.android.gms.common.internal.zat;

/** Stand-in for an obfuscated play-services sign-in request (zai); used only by code nothing calls. */
public class zai {
    public final int version;
    public final zat request;

    public zai(int version, zat request) {
        this.version = version;
        this.request = request;
    }
}
