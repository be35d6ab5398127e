/*
 * Each click calls launchPurchase on the fragment's activity after casting it to BaseActivity, so
 * the fragment must sit in a BaseActivity.
 */
package com.velnolio.exams.activities.fragments;

import android.view.View;

import com.velnolio.exams.activities.BaseActivity;

/**
 * A tap on the purchase card of PracticeFragment starts the upgrade purchase.
 */
final class PracticeIapClickListener implements View.OnClickListener {

    private PracticeFragment fragment;

    PracticeIapClickListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((BaseActivity) fragment.activity).launchPurchase();
    }
}
