/*
 * Keeps the AnsweredQuestion it was built with. On a click it passes that question's stored HTML
 * text to the activity's showImagePopup, not an image path.
 */
package com.velnolio.exams.activities;

import android.view.View;

import com.velnolio.exams.domain.AnsweredQuestion;

/**
 * Opens the image of the reviewed question in the zoomable popup; a question without an image
 * opens nothing.
 */
final class QuestionClickListener implements View.OnClickListener {

    private ReviewDetailActivity activity;
    private AnsweredQuestion question;

    QuestionClickListener(ReviewDetailActivity activity, AnsweredQuestion question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public final void onClick(View v) {
        activity.showImagePopup(question.getQuestion().getQuestion());
    }
}
