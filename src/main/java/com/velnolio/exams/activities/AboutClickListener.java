/*
 * Each tap builds and shows a new About dialog from string resources. The OK button has no
 * listener of its own, so tapping it just closes the dialog.
 */
package com.velnolio.exams.activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velnolio.exams.uspostalexam.R;

/**
 * Opens the About dialog: the app name and a short text about the app.
 */
final class AboutClickListener implements View.OnClickListener {

    private SettingActivity activity;

    AboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton(R.string.okay, null)
                .show();
    }
}
