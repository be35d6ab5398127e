/*
 * Caches every view of one exam row in the statistics list. These are the detail texts, the count
 * texts, three progress bars, the percent label and its coloured backing, and the clickable main
 * layout. All are found once in the constructor.
 */
package com.velnolio.exams.topics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.uspostalexam.R;

public final class StatisticsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Detail lines; the adapter sets each one to a label string followed by the value, parsed as
     * HTML.
     */
    public TextView total;
    public TextView topics;
    public TextView filter;
    public TextView timeTaken;
    public TextView date;

    public TextView correctCount;
    public TextView wrongCount;
    public TextView skippedCount;
    public TextView percent;
    /**
     * Used only as a colour strip, and its background follows the score band.
     */
    public TextView divider;

    /**
     * Tapping it opens the review for the row's exam.
     */
    public RelativeLayout mainLayout;

    /**
     * Each bar is given max 100 and a truncated percentage.
     */
    public ProgressBar progressCorrect;
    public ProgressBar progressWrong;
    public ProgressBar progressSkipped;

    /**
     * Its background is set to the same band colour as the divider.
     */
    public LinearLayout percentLayout;

    public StatisticsViewHolder(View itemView) {
        super(itemView);

        total = itemView.findViewById(R.id.total);
        topics = itemView.findViewById(R.id.topics);
        filter = itemView.findViewById(R.id.filter);
        timeTaken = itemView.findViewById(R.id.time_taken);
        date = itemView.findViewById(R.id.date);
        correctCount = itemView.findViewById(R.id.correct_count);
        wrongCount = itemView.findViewById(R.id.wrong_count);
        skippedCount = itemView.findViewById(R.id.skipped_count);
        percent = itemView.findViewById(R.id.percent);
        mainLayout = itemView.findViewById(R.id.main_layout);
        progressCorrect = itemView.findViewById(R.id.progress_correct);
        progressWrong = itemView.findViewById(R.id.progress_wrong);
        progressSkipped = itemView.findViewById(R.id.progress_skipped);
        percentLayout = itemView.findViewById(R.id.percent_layout);
        divider = itemView.findViewById(R.id.divider);
    }
}
