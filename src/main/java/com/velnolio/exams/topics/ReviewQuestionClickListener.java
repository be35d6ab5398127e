/*
 * Each row gets its own listener holding its position. On a click it sends that position and the
 * adapter's exam id to ReviewDetailActivity, which uses them to pick the question to start on.
 */
package com.velnolio.exams.topics;

import android.content.Intent;
import android.view.View;

import com.velnolio.exams.activities.ReviewDetailActivity;

/**
 * Opens ReviewDetailActivity on the clicked question of the reviewed exam. The index is a
 * position in the same filtered list, since ReviewDetailActivity reads ReviewState.filter too.
 */
final class ReviewQuestionClickListener implements View.OnClickListener {

    private ReviewAdapter adapter;
    private int position;

    ReviewQuestionClickListener(ReviewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity, ReviewDetailActivity.class);
        // The position is in the filtered list, so position 2 in the wrong list is the third wrong
        // answer, not the third question of the exam.
        intent.putExtra("selected_ans_index", position);
        intent.putExtra("examid", adapter.examId);
        adapter.activity.startActivity(intent);
    }
}
