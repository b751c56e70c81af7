/*
 * Rebuilds a zai from a parcel holding an int under field 1 and a zat under field 2. Missing
 * fields stay 0 or null.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

import safeparcel.ParcelReader;

public final class ServiceResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int j = ParcelReader.validateObjectHeader(parcel);
        int i = 0;
        zat zat = null;
        while (parcel.dataPosition() < j) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = ParcelReader.readInt(parcel, readInt);
            } else if (c != 2) {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                zat = ParcelReader.createParcelable(parcel, readInt, com.google.android.gms.common.internal.zat.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, j);
        return new zai(i, zat);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zai[i];
    }
}
