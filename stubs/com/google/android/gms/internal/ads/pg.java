package com.google.android.gms.internal.ads;

import adclient.ClientInfo;

/** Stand-in for an obfuscated ad SDK type (interface); used only by code nothing calls. */
public interface pg {
    ClientInfo a() throws zg1;
}
