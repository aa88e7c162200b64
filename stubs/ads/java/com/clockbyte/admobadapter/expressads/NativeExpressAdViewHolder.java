/*
 * Stand-in for the list-ads library's holder of one ad view (the library is not served here).
 */
package com.clockbyte.admobadapter.expressads;

import com.google.android.gms.ads.NativeExpressAdView;

public class NativeExpressAdViewHolder {
    private final NativeExpressAdView adView;

    public NativeExpressAdViewHolder(NativeExpressAdView adView) {
        this.adView = adView;
    }

    public NativeExpressAdView getAdView() {
        return adView;
    }
}
