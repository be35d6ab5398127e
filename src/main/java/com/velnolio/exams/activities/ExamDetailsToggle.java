/*
 * Shows or hides the exam screen's detail text on each click of showDetails. The button's own
 * label is the only record of which state it is in.
 */
package com.velnolio.exams.activities;

import android.view.View;

import com.velnolio.exams.uspostalexam.R;

final class ExamDetailsToggle implements View.OnClickListener {

    private ExamActivity activity;

    ExamDetailsToggle(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Compared case-insensitively with the literal "Show Details"; any other label takes the
        // hide branch and restores the show label.
        if (activity.showDetails.getText().toString().equalsIgnoreCase("Show Details")) {
            activity.detailText.setVisibility(View.VISIBLE);
            activity.showDetails.setText(R.string.hide_details);
        } else {
            activity.detailText.setVisibility(View.GONE);
            activity.showDetails.setText(R.string.show_details);
        }
    }
}
