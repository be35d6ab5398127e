/*
 * On a click it casts the fragment's activity field to BaseActivity and calls launchPurchase, so
 * the fragment must be hosted by a BaseActivity or the cast throws.
 */
package com.velnolio.exams.activities.fragments;

import android.view.View;

import com.velnolio.exams.activities.BaseActivity;

/**
 * A tap on the purchase card of MainPracticeFragment starts the upgrade purchase.
 */
final class MainPracticeIapClickListener implements View.OnClickListener {

    private MainPracticeFragment fragment;

    MainPracticeIapClickListener(MainPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((BaseActivity) fragment.activity).launchPurchase();
    }
}
