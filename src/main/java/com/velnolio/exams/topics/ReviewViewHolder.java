/*
 * Holds a review row's question text, which the adapter fills with HTML, and the status view whose
 * background it colours by outcome. Both are found once at creation.
 */
package com.velnolio.exams.topics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.RalewayTextView;

public final class ReviewViewHolder extends RecyclerView.ViewHolder {

    public RalewayTextView questionText;
    public TextView statusText;

    public ReviewViewHolder(View itemView) {
        super(itemView);

        questionText = itemView.findViewById(R.id.question);
        statusText = itemView.findViewById(R.id.status);

    }
}
