package com.velnolio.exams.topics;

import android.content.Intent;
import android.view.View;

import com.velnolio.exams.activities.ReviewActivity;
import com.velnolio.exams.enums.ReviewState;
import com.velnolio.exams.uspostalexam.R;

/**
 * Opens ReviewActivity for the exam in the clicked statistics row.
 */
final class ReviewClickListener implements View.OnClickListener {

    private StatisticsAdapter adapter;
    private int position;

    ReviewClickListener(StatisticsAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The static filter is set before startActivity, so the value is in place before the new
        // screen is created.
        ReviewState.filter = adapter.activity.getString(R.string.title_review);
        Intent intent = new Intent(adapter.activity, ReviewActivity.class);
        // The receiver must read the id with the same "examid" key.
        intent.putExtra("examid", adapter.exams.get(position).getExamId());
        adapter.activity.startActivity(intent);

    }
}
