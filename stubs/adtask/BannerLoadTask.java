/*
 * Holds a banner load's inputs; run gives context, size, request data and callback to lx.
 */
package adtask;

import android.content.Context;

import adload.AdLoadCallback;
import adrequest.AdRequestParams;
import adrequest.AdSize;

import com.google.android.gms.internal.ads.lx;

/** Stand-in for the ad SDK's background banner query load; used only by code nothing calls. */
public final class BannerLoadTask implements Runnable {
    public final Context context;
    public final AdSize size;
    public final AdRequestParams request;
    public final AdLoadCallback callback;
    public final int kind;

    public BannerLoadTask(Context context, AdSize size, AdRequestParams request, AdLoadCallback callback, int kind) {
        this.context = context;
        this.size = size;
        this.request = request;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        new lx(context, size, request.data).a(callback);
    }
}
