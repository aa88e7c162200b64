/*
 * Stand-in for the ad service's ad size (the ad SDK is not served here).
 */
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
