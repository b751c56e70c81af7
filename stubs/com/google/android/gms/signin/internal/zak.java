package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

/** Stand-in for an obfuscated play-services sign-in response (zak); used only by code nothing calls. */
public class zak {
    public final int version;
    public final ConnectionResult result;
    public final zav response;

    public zak(int version, ConnectionResult result, zav response) {
        this.version = version;
        this.result = result;
        this.response = response;
    }
}
