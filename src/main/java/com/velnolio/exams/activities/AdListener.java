/*
 * Reacts to the ad load callbacks by changing only the visibility of the activity's adView, so
 * BaseActivity must have set that field before a load finishes.
 */
package com.velnolio.exams.activities;

import android.view.View;

/**
 * Shows the activity's banner once an ad has loaded and removes it from the layout when the load
 * fails.
 */
final class AdListener extends com.google.android.gms.ads.AdListener {

    private BaseActivity activity;

    AdListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        activity.adView.setVisibility(View.GONE);
    }
}
