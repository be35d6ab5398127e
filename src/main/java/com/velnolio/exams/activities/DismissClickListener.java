/*
 * Keeps the dialog it is given when the popup is built, and dismisses that dialog on every click,
 * whichever view was tapped.
 */
package com.velnolio.exams.activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the given dialog, such as the image popup, when its cancel view is tapped.
 */
final class DismissClickListener implements View.OnClickListener {

    private BaseActivity activity;
    private AlertDialog dialog;

    DismissClickListener(BaseActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
