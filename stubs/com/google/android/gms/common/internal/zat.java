package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for an obfuscated play-services sign-in value (zat); used only by code nothing calls. */
public class zat {
    public static final Parcelable.Creator<zat> CREATOR = new Parcelable.Creator<zat>() {
        @Override
        public zat createFromParcel(Parcel parcel) {
            throw new UnsupportedOperationException("Safe parcels are not part of this stand-in");
        }

        @Override
        public zat[] newArray(int size) {
            return new zat[size];
        }
    };
}
