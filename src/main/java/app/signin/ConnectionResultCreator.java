/*
 * Rebuilds a zak from a parcel by reading tagged fields until the object's end position j. Field 1
 * is an int, field 2 a ConnectionResult and field 3 a zav, and any other id is skipped. Fields
 * that never appear keep their defaults of 0 or null.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

import safeparcel.ParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int j = ParcelReader.validateObjectHeader(parcel);
        int i = 0;
        ConnectionResult connectionResult = null;
        zav zav = null;
        while (parcel.dataPosition() < j) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the header int, while the full header is still
            // passed to each reader call.
            char c = (char) readInt;
            if (c == 1) {
                i = ParcelReader.readInt(parcel, readInt);
            } else if (c == 2) {
                connectionResult = ParcelReader.createParcelable(parcel, readInt, ConnectionResult.CREATOR);
            } else if (c != 3) {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                zav = ParcelReader.createParcelable(parcel, readInt, com.google.android.gms.common.internal.zav.CREATOR);
            }
        }
        // Runs once after the loop, before construction, with the same end position j.
        ParcelReader.ensureAtEnd(parcel, j);
        return new zak(i, connectionResult, zav);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zak[i];
    }
}
