/*
 * Casts the fragment's activity field to BaseActivity on each click and starts the purchase there,
 * so the host activity must be a BaseActivity.
 */
package com.velnolio.exams.activities.fragments;

import android.view.View;

import com.velnolio.exams.activities.BaseActivity;

/**
 * A tap on the purchase card of MainReadFragment starts the upgrade purchase.
 */
final class MainReadIapClickListener implements View.OnClickListener {

    private MainReadFragment fragment;

    MainReadIapClickListener(MainReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((BaseActivity) fragment.activity).launchPurchase();
    }
}
