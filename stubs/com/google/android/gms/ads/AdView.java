// A plain stand-in for AdMob's AdView (com.google.android.gms.ads): the ad service can't be had here,
// so the banner never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner view. Every load fails with a network error, there being no ad server.
 */
public final class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports the failed load later on the main thread, as a real load would, to the listener set
     * by then (callers may set it after calling this).
     */
    public void loadAd(AdRequest adRequest) {
        // No ad size or ad unit ID is checked here; AdMob throws IllegalStateException when either
        // is unset before loadAd.
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }
}
