package base;

/** Stand-in for play-services' base of safe-parcelable classes; used only by code nothing calls. */
public abstract class BaseSafeParcel {
}
