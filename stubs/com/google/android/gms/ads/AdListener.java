// A plain stand-in for AdMob's AdListener (com.google.android.gms.ads): the ad service can't be had
// here; AdView reports its failed loads to it.
package com.google.android.gms.ads;

/**
 * Told how an ad load ended. Both callbacks do nothing unless overridden.
 */
public abstract class AdListener {

    /** An ad was loaded. */
    public void onAdLoaded() {
    }

    /** The load failed with the given error code, such as {@link AdRequest#ERROR_CODE_NETWORK_ERROR}. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
