/*
 * Lists levels for reading, shows each one's lock state and sends taps to a read click listener.
 * It is a plain RecyclerView adapter over the given Realm results, so nothing here tells the list
 * to refresh when those results change.
 */
package com.velnolio.exams.topics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.uspostalexam.R;

import io.realm.RealmResults;

public final class ReadLevelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    RealmResults<TopicLevel> levels;
    /**
     * Overwritten on each bind; it holds only the level of the row being bound.
     */
    private TopicLevel selectedLevel;

    public ReadLevelsAdapter(Activity activity, RealmResults<TopicLevel> levels) {
        this.activity = activity;
        this.levels = levels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_levels, parent, false);
        return new ReadLevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ReadLevelViewHolder viewHolder= (ReadLevelViewHolder) holder;
        viewHolder.title.setText(levels.get(position).getLevel());

        // Reloads the row's level by id from the shared Realm instance before its lock flag is
        // read.
        selectedLevel = BaseActivity.realm.where(TopicLevel.class).equalTo("id", levels.get(position).getId()).findFirst();

        viewHolder.itemParent.setOnClickListener(new LevelReadClickListener(this, position));

        // A locked level stays open for premium users. Otherwise the row is disabled and its
        // status text switches to the lock message.
        if (selectedLevel.isLocked() && !ExamPreferences.getInstance(activity).isPremiumUser()) {
            viewHolder.itemParent.setEnabled(false);
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
            viewHolder.countText.setText(R.string.lock_status);
        } else {
            viewHolder.itemParent.setEnabled(true);
            viewHolder.lockIcon.setVisibility(View.GONE);
            viewHolder.countText.setText(R.string.unlock_status);
        }

    }

    @Override
    public int getItemCount() {
        // Counts every level in the results; there is no header row.
        return levels.size();
    }
}
