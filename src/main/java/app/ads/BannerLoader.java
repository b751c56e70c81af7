/*
 * Starts a banner-sized ad load for a request and reports to the callback, either by posting a
 * BannerLoadTask to the l20.a executor or by calling lx directly. Which path runs depends on two
 * boolean flags.
 */
package app.ads;

import android.content.Context;

import adload.AdLoadCallback;

import com.google.android.gms.internal.ads.gk;
import com.google.android.gms.internal.ads.l20;
import com.google.android.gms.internal.ads.lx;
import com.google.android.gms.internal.ads.rl;
import com.google.android.gms.internal.ads.uj;

import adrequest.AdRequestParams;
import adrequest.AdSize;

import adclient.AdLoaderConfig;
import adclient.MobileAdsSettings;

import adtask.BannerLoadTask;

public final class BannerLoader {
    public final AdLoaderConfig config;

    public static void loadBanner(Context context, AdRequestParams request, AdLoadCallback callback) {
        AdSize size = AdSize.BANNER;
        gk.a(context);
        // Both rl.h.d() and the settings flag stored under gk.R8 must be true for the executor
        // path; otherwise control falls through to the direct load.
        if (((Boolean) rl.h.d()).booleanValue()) {
            uj ujVar = gk.R8;
            MobileAdsSettings mobileAdsSettings = MobileAdsSettings.instance;
            if ((Boolean) mobileAdsSettings.flags.get(ujVar)) {
                l20.a.execute(new BannerLoadTask(context, size, request, callback, 1));
                // Returning here keeps the direct load below from also running with the same
                // callback.
                return;
            }
        }
        new lx(context, size, request.data).a(callback);
    }

    public BannerLoader(AdLoaderConfig config) {
        this.config = config;
    }
}
