package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Stand-in for an obfuscated play-services sign-in value (zat); keeps no fields, so its CREATOR
 * reads its safe-parcel object and skips every field.
 */
public class zat {
    public static final Parcelable.Creator<zat> CREATOR = new Parcelable.Creator<zat>() {
        @Override
        public zat createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                ParcelReader.skipUnknownField(parcel, parcel.readInt());
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new zat();
        }

        @Override
        public zat[] newArray(int size) {
            return new zat[size];
        }
    };
}
