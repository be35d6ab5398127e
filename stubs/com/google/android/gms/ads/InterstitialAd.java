// A plain stand-in for AdMob's InterstitialAd (com.google.android.gms.ads): the ad service can't be
// had here, so an interstitial is never loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad that never loads, there being no ad server.
 */
public final class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private String adUnitId;

    /** No ad is ever shown, so the context is not kept. */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The load fails: there is no ad server. */
    public void loadAd(AdRequest adRequest) {
        // No ad unit ID is checked here; AdMob throws IllegalStateException if none was set before
        // loadAd.
        Log.w(TAG, "Failed to load ad unit " + adUnitId + ": no ad server, error "
                + AdRequest.ERROR_CODE_NETWORK_ERROR);
    }

    /** Never loaded, so always false. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing shows. */
    public void show() {
        Log.w(TAG, "Ad unit " + adUnitId + " is not loaded, nothing to show");
    }
}
