package adclient;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.internal.ads.uj;

/** Stand-in for the ad SDK's settings holder with its flag values; used only by code nothing calls. */
public final class MobileAdsSettings {
    public static final MobileAdsSettings instance = new MobileAdsSettings();

    public final Map<uj, Boolean> flags = new HashMap<>();
}
