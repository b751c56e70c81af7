/*
 * Wraps a single object and exposes it through several interfaces. Each method casts wrapped to
 * the type that method needs, so only methods matching the wrapped object's type can be called
 * without a ClassCastException.
 */
package ads.consent;

import adclient.ClientInfo;

import android.content.Context;

import com.google.android.gms.internal.ads.cf0;
import com.google.android.gms.internal.ads.i30;
import com.google.android.gms.internal.ads.ih;
import com.google.android.gms.internal.ads.kk0;
import com.google.android.gms.internal.ads.lh0;
import com.google.android.gms.internal.ads.lh1;
import com.google.android.gms.internal.ads.mf1;
import com.google.android.gms.internal.ads.n62;
import com.google.android.gms.internal.ads.nf1;
import com.google.android.gms.internal.ads.pg;
import com.google.android.gms.internal.ads.si0;
import com.google.android.gms.internal.ads.wh;
import com.google.android.gms.internal.ads.z70;
import com.google.android.gms.internal.ads.zd1;
import com.google.android.gms.internal.ads.zg1;

public final class WrappedResult implements kk0, z70, pg, cf0, nf1 {
    public final Object wrapped;

    public WrappedResult(Object object) {
        this.wrapped = object;
    }

    public static WrappedResult wrap(byte[] byteArray) {
        return new WrappedResult(n62.a(byteArray));
    }

    public final void dispatch() {
        ((i30) this.wrapped).d();
    }

    public final int size() {
        return ((n62) this.wrapped).a.length;
    }

    @Override
    public final lh0 d(mf1 request) {
        return ((zd1) this.wrapped).c(request);
    }

    @Override
    public final ClientInfo a() throws zg1 {
        // Any Throwable from the wrapped call, including runtime errors, is rethrown wrapped in
        // the checked zg1.
        lh1 source = (lh1) this.wrapped;
        try {
            return source.a.f();
        } catch (Throwable e) {
            throw new zg1(e);
        }
    }

    @Override
    public final void c(wh target) {
        target.h((ih) this.wrapped);
    }

    /**
     * Here wrapped must be a Context, and the argument must be an si0.
     */
    @Override
    public final void e(Object object) {
        ((si0) object).e((Context) this.wrapped);
    }
}
