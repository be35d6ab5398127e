/*
 * Lists topics for reading. Each row shows the formatted topic name and a summary of how many
 * levels share that topic and how many questions they hold together. Auto-update is on, so the
 * list follows changes to the given Realm results, and taps go to a read click listener with the
 * row's position.
 */
package com.velnolio.exams.topics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.enums.AccessMode;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.List;

public final class TopicsReadAdapter extends RealmRecyclerViewAdapter {

    Activity activity;
    RealmResults<TopicLevel> topics;
    /**
     * This default is replaced by whatever value the constructor receives.
     */
    AccessMode readMode = AccessMode.READ;

    public TopicsReadAdapter(Activity activity, RealmResults<TopicLevel> topics, AccessMode readMode) {
        super(topics, true);
        this.activity = activity;
        this.topics = topics;
        this.readMode = readMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topics_read, parent, false);
        return new TopicReadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TopicReadViewHolder viewHolder = (TopicReadViewHolder) holder;
        viewHolder.title.setText(AppUtils.formatTopicName(topics.get(position).getTopic()));

            // Counts across every stored level whose topic text equals this row's, not only the
            // entries in this adapter's results.
            List<TopicLevel> levels = BaseActivity.realm.where(TopicLevel.class).equalTo("topic", topics.get(position).getTopic()).findAll();

            int total = 0;
            for (TopicLevel level : levels) {
                total = total + level.getQuestions().size();
            }

            // For example, three levels holding 10, 12 and 8 questions give "3 Levels | 30
            // Questions".
            viewHolder.countText.setText(String.format("%d Levels | %d Questions", levels.size(), total));

        viewHolder.itemParent.setOnClickListener(new TopicReadClickListener(this, position));
    }

}
