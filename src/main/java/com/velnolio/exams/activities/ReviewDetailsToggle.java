/*
 * Shows or hides ReviewDetailActivity's detail text on each click of showDetailsText. It keeps no
 * state of its own; the label decides which way to switch.
 */
package com.velnolio.exams.activities;

import android.view.View;

import com.velnolio.exams.uspostalexam.R;

final class ReviewDetailsToggle implements View.OnClickListener {

    private ReviewDetailActivity activity;

    ReviewDetailsToggle(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Compared case-insensitively with the literal "Show Details"; any other label hides the
        // text and puts back the show label.
        if (activity.showDetailsText.getText().toString().equalsIgnoreCase("Show Details")) {
            activity.detailText.setVisibility(View.VISIBLE);
            activity.showDetailsText.setText(R.string.hide_details);
        } else {
            activity.detailText.setVisibility(View.GONE);
            activity.showDetailsText.setText(R.string.show_details);
        }
    }
}
