/*
 * Starts the purchase from the fragment's activity, which is cast to BaseActivity on every click,
 * so any other host makes the cast throw.
 */
package com.velnolio.exams.activities.fragments;

import android.view.View;

import com.velnolio.exams.activities.BaseActivity;

/**
 * A tap on the purchase card of ReadFragment starts the upgrade purchase.
 */
final class ReadIapClickListener implements View.OnClickListener {

    private ReadFragment fragment;

    ReadIapClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((BaseActivity) fragment.activity).launchPurchase();
    }
}
