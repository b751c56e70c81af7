package safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Stand-in for play-services' safe-parcel reader; used only by code nothing calls, so it reads
 * nothing.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    public static int validateObjectHeader(Parcel parcel) {
        throw unsupported();
    }

    public static int readInt(Parcel parcel, int header) {
        throw unsupported();
    }

    public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        throw unsupported();
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        throw unsupported();
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        throw unsupported();
    }

    public static ArrayList<String> createStringList(Parcel parcel, int header) {
        throw unsupported();
    }

    public static String createString(Parcel parcel, int header) {
        throw unsupported();
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("Safe parcels are not part of this stand-in");
    }
}
