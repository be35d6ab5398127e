/*
 * Shows or hides ReadActivity's detail text on each click of showDetailsButton. It keeps no state
 * of its own; the button label decides which way to switch.
 */
package com.velnolio.exams.activities;

import android.view.View;

import com.velnolio.exams.uspostalexam.R;

final class ReadDetailsToggle implements View.OnClickListener {

    private ReadActivity activity;

    ReadDetailsToggle(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Compared case-insensitively with the literal "Show Details"; any other label hides the
        // text and puts back the show label.
        if (activity.showDetailsButton.getText().toString().equalsIgnoreCase("Show Details")) {
            activity.detailText.setVisibility(View.VISIBLE);
            activity.showDetailsButton.setText(R.string.hide_details);
        } else {
            activity.detailText.setVisibility(View.GONE);
            activity.showDetailsButton.setText(R.string.show_details);
        }
    }
}
