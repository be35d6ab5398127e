/*
 * Caches the views of one level row so that binding never searches the layout again. These are the
 * title, the mastered-count text and progress bar, the lock and check icons, and the container
 * that takes clicks. All are found once in the constructor from the row layout.
 */
package com.velnolio.exams.topics;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.uspostalexam.R;

public final class LevelViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView countText;
    public ProgressBar progressBar;
    public ImageView lockIcon;
    public RelativeLayout itemParent;
    public ImageView checkIcon;

    public LevelViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.tv_levels);
        itemParent = itemView.findViewById(R.id.item_parent);
        countText = itemView.findViewById(R.id.tv_count);
        progressBar = itemView.findViewById(R.id.progressBar);
        lockIcon = itemView.findViewById(R.id.ic_lock);
        checkIcon = itemView.findViewById(R.id.ic_check);


    }
}
