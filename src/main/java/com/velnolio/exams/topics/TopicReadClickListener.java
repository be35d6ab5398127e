/*
 * Each row gets its own listener. On a click it reads the topic name at its position in the
 * adapter's topics list and passes it, together with the adapter's readMode, to LearnActivity.
 */
package com.velnolio.exams.topics;

import android.content.Intent;
import android.view.View;

import com.velnolio.exams.activities.LearnActivity;

/**
 * Opens LearnActivity on the topic of the clicked row, in the adapter's access mode.
 */
final class TopicReadClickListener implements View.OnClickListener {

    private TopicsReadAdapter adapter;
    private int position;

    TopicReadClickListener(TopicsReadAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity, LearnActivity.class);
        intent.putExtra("learn_topic", adapter.topics.get(position).getTopic());
        // readMode goes under the same key as the access mode, so LearnActivity can tell which
        // kind of open this is.
        intent.putExtra("intent_exam_mode", adapter.readMode);
        adapter.activity.startActivity(intent);
    }
}
