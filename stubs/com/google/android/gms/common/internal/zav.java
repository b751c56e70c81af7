package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Stand-in for an obfuscated play-services sign-in value (zav); keeps no fields, so its CREATOR
 * reads its safe-parcel object and skips every field.
 */
public class zav {
    public static final Parcelable.Creator<zav> CREATOR = new Parcelable.Creator<zav>() {
        @Override
        public zav createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                ParcelReader.skipUnknownField(parcel, parcel.readInt());
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new zav();
        }

        @Override
        public zav[] newArray(int size) {
            return new zav[size];
        }
    };
}
