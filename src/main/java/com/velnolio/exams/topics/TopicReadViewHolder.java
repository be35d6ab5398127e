/*
 * Caches a topic row's title, its text with the level and question counts, and the container that
 * takes clicks. They are looked up once in the constructor, so binding only sets content.
 */
package com.velnolio.exams.topics;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.uspostalexam.R;

public final class TopicReadViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView countText;
    public RelativeLayout itemParent;

    public TopicReadViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.tv_levels);
        itemParent = itemView.findViewById(R.id.item_parent);
        countText = itemView.findViewById(R.id.tv_count);

    }
}
