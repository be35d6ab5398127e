/*
 * Lists topics in a RecyclerView, one row per entry of the given Realm results, showing each
 * topic's formatted name and how many of its levels are completed. Counts come from fresh queries
 * on the shared BaseActivity.realm during binding, so that database must already be open. Row
 * clicks go to TopicClickListener together with the adapter and the row position.
 */
package com.velnolio.exams.topics;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.enums.AccessMode;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

public final class TopicsAdapter extends RealmRecyclerViewAdapter {

    AccessMode accessMode = AccessMode.READ;
    Activity activity;
    RealmResults<TopicLevel> topicLevels;

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topics,parent,false);
        return new TopicPracticeViewHolder(view);
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TopicPracticeViewHolder viewHolder = (TopicPracticeViewHolder)holder;
        viewHolder.levelsText.setText(AppUtils.formatTopicName(topicLevels.get(position).getTopic()));
        // Both counts are re-queried on every bind: the total is every TopicLevel row with this
        // topic, and completed is those also flagged isCompleted. For example, 3 of 8 shows "3 of
        // 8  levels completed" and a bar filled to 3/8.
        int totalQuestions = BaseActivity.realm.where(TopicLevel.class)
                .equalTo("topic", topicLevels.get(position).getTopic())
                .findAll().size();

        int completedQuestions = BaseActivity.realm.where(TopicLevel.class)
                .equalTo("isCompleted", true)
                .and().equalTo("topic", topicLevels.get(position).getTopic())
                .findAll().size();

        viewHolder.progressBar.getProgressDrawable().setColorFilter(
                activity.getResources()
                        .getColor(R.color.green_500), PorterDuff.Mode.SRC_IN);
        viewHolder.countText.setText(completedQuestions+" of "+
                totalQuestions+"  levels completed");
        viewHolder.progressBar.setMax(totalQuestions);
        viewHolder.progressBar.setProgress(completedQuestions);

        viewHolder.itemParent.setOnClickListener(new TopicClickListener(this,position));
    }

    public TopicsAdapter(Activity activity
            , RealmResults<TopicLevel> topicLevels
            , AccessMode accessMode) {

        // Passing true turns on automatic updates, so changes to the Realm results refresh the
        // list.
        super(topicLevels,true);
        this.activity  = activity;
        this.topicLevels = topicLevels;
        this.accessMode = accessMode;
    }
}
