/*
 * Every long press is swallowed: onLongClick changes nothing and returns true, so the row does not
 * react to it at all.
 */
package com.velnolio.exams.topics;

import android.view.View;

/**
 * Consumes a long press on a review row, so it does not also count as a click that opens the
 * question.
 */
final class ReviewLongClickListener implements View.OnLongClickListener {

    private ReviewAdapter adapter;

    ReviewLongClickListener(ReviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
