/*
 * Holds the line chart view of a list header row. It is looked up once when the row is created, so
 * the statistics adapter only has to fill it with data.
 */
package com.velnolio.exams.topics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.uspostalexam.R;
import com.github.mikephil.charting.charts.LineChart;

public final class ChartViewHolder extends RecyclerView.ViewHolder {

    public LineChart chart;

    public ChartViewHolder(View itemView) {
        super(itemView);

        chart = itemView.findViewById(R.id.line_chart);

    }
}
