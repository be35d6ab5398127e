/*
 * Caches the views of one row in the list of levels to read: the title, the status text, the lock
 * icon and the clickable container. They are looked up once in the constructor, and the adapter
 * only sets their content and state.
 */
package com.velnolio.exams.topics;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.uspostalexam.R;

public final class ReadLevelViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView countText;
    public ImageView lockIcon;
    public RelativeLayout itemParent;

    public ReadLevelViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.tv_levels);
        itemParent = itemView.findViewById(R.id.item_parent);
        lockIcon = itemView.findViewById(R.id.ic_lock);
        countText = itemView.findViewById(R.id.tv_count);


    }
}
