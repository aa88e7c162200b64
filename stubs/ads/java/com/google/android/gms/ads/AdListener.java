/*
 * Stand-in for the ad service's listener (the ad SDK is not served here and no ad server can be
 * reached). Screens override what they need.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
