/*
 * Backs a list of topic checkboxes used to build a test and keeps the selected topic names in a
 * list that the caller reads or clears. Each row's checkbox shows the formatted topic name and is
 * checked when that name is in the selection, so selections survive rows being rebuilt. Checkbox
 * changes go to a listener that receives this adapter and the row holder.
 */
package com.velnolio.exams.topics;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnolio.exams.activities.fragments.TestFragment;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class TopicSelectionAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<TopicLevel> topics;
    private TestFragment listener;

    /**
     * Entries are matched against the checkbox text, so they must be the formatted names, not the
     * raw topic values.
     */
    ArrayList<String> selectedTopics = new ArrayList<>();
    public TopicSelectionAdapter(Activity activity, List<TopicLevel> topics, TestFragment listener) {

        this.activity = activity;
        this.topics = topics;
        this.listener = listener;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the topic.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // The recycled view passed in is never reused; a fresh row is inflated on every call.
        View vi = inflater.inflate(R.layout.item_test, null);
        TopicViewHolder holder = new TopicViewHolder();

        vi.setTag(holder);
        holder.checkBox = vi.findViewById(R.id.check);
        holder.checkBox.setText(AppUtils.formatTopicName(topics.get(position).getTopic()));
        holder.checkBox.setTypeface(AppUtils.getTypeface(activity));
        // A rebuilt row shows whether its topic is already selected; this is set before the
        // listener, so it is not added a second time.
        holder.checkBox.setChecked(selectedTopics.contains(holder.checkBox.getText().toString()));
        holder.checkBox.setOnCheckedChangeListener(new TopicCheckChangeListener(this, holder));

        return vi;
    }

    public ArrayList<String> getSelectedTopics() {
        // Hands out the adapter's own list, so the caller sees later changes and any edits it
        // makes change the selection.
        return selectedTopics;
    }

    public void clearSelectedTopics() {
        selectedTopics.clear();
    }

}
