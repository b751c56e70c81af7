package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for an obfuscated play-services sign-in value (zav); used only by code nothing calls. */
public class zav {
    public static final Parcelable.Creator<zav> CREATOR = new Parcelable.Creator<zav>() {
        @Override
        public zav createFromParcel(Parcel parcel) {
            throw new UnsupportedOperationException("Safe parcels are not part of this stand-in");
        }

        @Override
        public zav[] newArray(int size) {
            return new zav[size];
        }
    };
}
