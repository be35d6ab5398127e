/*
 * Bound to one TopicViewHolder. On every checked change it reads that checkbox's label and adds it
 * to, or removes it from, the adapter's shared selectedTopics.
 */
package com.velnolio.exams.topics;

import android.widget.CompoundButton;

/**
 * Keeps the adapter's selected topics in step with one row's checkbox: its text is added when
 * checked and removed when unchecked.
 */
final class TopicCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private TopicSelectionAdapter adapter;
    private TopicViewHolder holder;

    TopicCheckChangeListener(TopicSelectionAdapter adapter, TopicViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The label is read when the change happens, so a recycled row updates the topic it is
        // showing now.
        String topic = holder.checkBox.getText().toString();
        if (isChecked) {
            adapter.selectedTopics.add(topic);
        } else {
            // The topic is removed by value; if it is not in the collection, nothing changes.
            adapter.selectedTopics.remove(topic);
        }
    }
}
