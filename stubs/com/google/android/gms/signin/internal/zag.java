package com.google.android.gms.signin.internal;

import java.util.ArrayList;

/** Stand-in for an obfuscated play-services string-list result (zag); used only by code nothing calls. */
public class zag {
    public final String token;
    public final ArrayList<String> values;

    public zag(String token, ArrayList<String> values) {
        this.token = token;
        this.values = values;
    }
}
