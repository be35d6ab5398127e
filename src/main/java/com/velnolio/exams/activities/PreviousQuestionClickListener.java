/*
 * Moves ReviewDetailActivity's shared selectedIndex down by one and then has the activity redraw
 * the question at that index.
 */
package com.velnolio.exams.activities;

import android.graphics.Color;
import android.view.View;

/**
 * Steps the review back one question, within the list; at its first question nothing moves.
 */
final class PreviousQuestionClickListener implements View.OnClickListener {

    private ReviewDetailActivity activity;

    PreviousQuestionClickListener(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only the index is tested here. From 3 it moves to 2, and at 0 a tap does nothing, so the
        // index never drops below 0.
        if (activity.selectedIndex > 0) {
            activity.selectedIndex--;
            // The shown question's highlights are cleared before the new question is coloured.
            activity.option1Layout.setBackgroundColor(Color.TRANSPARENT);
            activity.option2Layout.setBackgroundColor(Color.TRANSPARENT);
            activity.option3Layout.setBackgroundColor(Color.TRANSPARENT);
            activity.option4Layout.setBackgroundColor(Color.TRANSPARENT);
            // The decrement must come before this call, because showCurrentQuestion reads the new
            // index.
            activity.showCurrentQuestion();
        }
    }
}
