/*
 * Looks up the row's four views once, in the constructor, and keeps them in public fields. An
 * adapter binding the row can then set the text, count and progress without calling findViewById
 * again.
 */
package com.velnolio.exams.topics;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.uspostalexam.R;

public final class TopicPracticeViewHolder extends RecyclerView.ViewHolder {

    public TextView levelsText;
    public RelativeLayout itemParent;
    public TextView countText;
    public ProgressBar progressBar;

    public TopicPracticeViewHolder(View itemView) {
        super(itemView);

        // Each lookup gives null if the inflated layout has no view with that id.
        levelsText = itemView.findViewById(R.id.tv_levels);
        itemParent = itemView.findViewById(R.id.item_parent);
        countText = itemView.findViewById(R.id.tv_count);
        progressBar = itemView.findViewById(R.id.progressBar);
    }
}
