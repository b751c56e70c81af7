package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for play-services' connection result; used only by code nothing calls. */
public class ConnectionResult {
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
        @Override
        public ConnectionResult createFromParcel(Parcel parcel) {
            throw new UnsupportedOperationException("Safe parcels are not part of this stand-in");
        }

        @Override
        public ConnectionResult[] newArray(int size) {
            return new ConnectionResult[size];
        }
    };
}
