/*
 * Shows exam history as a header row with a line chart of recent scores, followed by one row per
 * exam with counts, percentages and details. The chart queries every stored custom exam itself.
 * The rows read the list given to the constructor, using the adapter position as the list index.
 * Every exam that is charted or bound must have at least one question, because each percentage
 * divides by the question count.
 */
package com.velnolio.exams.topics;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * Rows read this list at their own position and the header sits at position 0. As a result,
     * item rows show entries 1 to size-1, while the item count equals the list size.
     */
    RealmList<CustomExam> exams;

    public StatisticsAdapter(Activity activity, RealmList<CustomExam> exams) {
        this.activity = activity;
        this.exams = exams;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_statistics, parent, false);
            return new ChartViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics, parent, false);
            return new StatisticsViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the chart header and every other position is an exam row, matching
        // the two layouts inflated in onCreateViewHolder.
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 0:

                ChartViewHolder chartHolder = (ChartViewHolder) holder;
                LineChart chart = chartHolder.chart;

                // Sorted by examId descending, so index 0 is the highest id.
                RealmResults<CustomExam> realmExams = BaseActivity.realm.where(CustomExam.class).findAll().sort("examId", Sort.DESCENDING);

                // With no exams stored, the chart is left untouched and keeps whatever visibility
                // and data it already had.
                if (realmExams != null && realmExams.size() > 0) {
                    chart.setVisibility(View.VISIBLE);

                    int total;

                    // Caps how many exams are plotted. Up to 10 stored exams are all plotted, but
                    // from 11 on exactly 11 are, so 15 exams give 11 points.
                    if (realmExams.size() <= 10)
                        total = realmExams.size();
                    else
                        total = 11;


                    List<Entry> entries = new ArrayList<Entry>();
                    int count = 1;
                    // Walks from the last plotted index back to 0 so that the x values count up
                    // from 1. With 4 exams, index 3 becomes x=1 and index 0, the highest id,
                    // becomes x=4.
                    for (int i = total - 1; i >= 0; i--) {

                        CustomExam exam = realmExams.get(i);
                        // Integer division truncates the score: 7 correct out of 9 questions gives
                        // 700 / 9 = 77.
                        int progress = exam.getCorrectCount() * 100 / exam.getQuestions().size();
                        entries.add(new Entry(count, progress));
                        count = count + 1;
                    }

                    LineDataSet dataSet = new LineDataSet(entries, "Exams Statistics");
                    dataSet.setLineWidth(2);
                    dataSet.setCircleColor(activity.getResources().getColor(R.color.colorPrimary));
                    dataSet.setCircleRadius(6);
                    dataSet.setValueTextSize(12);
                    dataSet.setLabel("Score (%)");
                    dataSet.setColor(activity.getResources().getColor(R.color.colorAccent));
                    LineData data = new LineData(dataSet);
                    chart.setData(data);
                    Legend legend = chart.getLegend();
                    legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
                    chart.setVisibleXRangeMaximum(10);
                    chart.setScaleEnabled(false);
                    YAxis rightAxis = chart.getAxisRight();
                    rightAxis.setEnabled(false);
                    chart.getDescription().setText("Exams");
                    XAxis xAxis = chart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    // This call sets both the minimum and the maximum visible span, so it replaces
                    // the maximum of 10 set above with total.
                    chart.setVisibleXRange(2, total);
                    chart.getXAxis().setTextSize(9);
                    chart.getAxisLeft().setTextSize(9);
                    chart.setDrawBorders(false);
                    chart.setDrawGridBackground(false);
                    chart.getAxisLeft().setDrawGridLines(false);
                    chart.getXAxis().setDrawGridLines(false);
                    chart.getAxisRight().setDrawGridLines(false);
                    // Uses the count of all stored exams, not the plotted total. Granularity 1
                    // keeps the labels on whole exam numbers.
                    chart.getXAxis().setLabelCount(realmExams.size());
                    chart.getXAxis().setGranularity(1);
                    // The axis bounds are fixed: x starts at 1 to match the first entry and y
                    // spans 0 to 100 percent. Auto-scaling is turned off so the bounds hold.
                    chart.getXAxis().setAxisMinimum(1f);
                    chart.getAxisLeft().setAxisMinimum(0);
                    chart.getAxisLeft().setAxisMaximum(100f);
                    chart.setAutoScaleMinMaxEnabled(false);

                }
                break;
            case 1:
                StatisticsViewHolder viewHolder = (StatisticsViewHolder) holder;

                int total = exams.get(position).getQuestions().size();

                viewHolder.total.setText(Html.fromHtml(activity.getString(R.string.total_question_text) + total));
                // Strips list brackets from the stored topics text, so "[A, B]" becomes "A, B"
                // before formatting.
                String topicNames = exams.get(position).getTopics().replace("[", "").replace("]", "");
                viewHolder.topics.setText(Html.fromHtml(activity.getString(R.string.question_content_text) + AppUtils.formatTopicName(topicNames)));
                viewHolder.filter.setText(Html.fromHtml(activity.getString(R.string.question_filter_text) + exams.get(position).getFilters().replace("[", "").replace("]", "")));
                viewHolder.timeTaken.setText(Html.fromHtml(activity.getString(R.string.duration_text) + exams.get(position).getTimeTaken()));
                Date date = exams.get(position).getDate();
                // Twelve-hour time with an AM or PM marker, in the device's default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                viewHolder.date.setText(Html.fromHtml(activity.getString(R.string.date_text) + sdf.format(date)));

                // The bars run from 0 to 100 so that each one takes a percentage rather than a raw
                // count.
                viewHolder.progressCorrect.setMax(100);
                viewHolder.progressWrong.setMax(100);
                viewHolder.progressSkipped.setMax(100);

                int correct = exams.get(position).getCorrectCount();
                viewHolder.correctCount.setText(String.valueOf(correct));
                // Each share is truncated separately. For example, 7 correct, 1 wrong and 1
                // skipped out of 9 give 77, 11 and 11, which sum to 99.
                int progressCorrect = correct * 100 / total;
                viewHolder.progressCorrect.setProgress(progressCorrect);

                int wrong = exams.get(position).getWrongCount();
                viewHolder.wrongCount.setText(String.valueOf(wrong));
                int progressWrong = wrong * 100 / total;
                viewHolder.progressWrong.setProgress(progressWrong);

                int skipped = exams.get(position).getUnAttemptedCount();
                viewHolder.skippedCount.setText(String.valueOf(skipped));
                int progressSkipped = skipped * 100 / total;
                viewHolder.progressSkipped.setProgress(progressSkipped);

                viewHolder.percent.setText(progressCorrect + "%");

                // Score bands: below 35 gets the wrong colour, above 75 the correct colour, and 35
                // to 75 inclusive the review colour, so 77 gets the correct colour.
                if (progressCorrect < 35) {
                    viewHolder.percentLayout.setBackgroundColor(AppUtils.getColor(activity, R.color.wrong));
                    viewHolder.divider.setBackgroundColor(AppUtils.getColor(activity, R.color.wrong));
                } else if (progressCorrect > 75) {
                    viewHolder.percentLayout.setBackgroundColor(AppUtils.getColor(activity, R.color.correct));
                    viewHolder.divider.setBackgroundColor(AppUtils.getColor(activity, R.color.correct));
                } else {
                    viewHolder.percentLayout.setBackgroundColor(AppUtils.getColor(activity, R.color.review));
                    viewHolder.divider.setBackgroundColor(AppUtils.getColor(activity, R.color.review));
                }

                // The listener sets the review filter and opens the review screen with the examId
                // of the exam at this position.
                viewHolder.mainLayout.setOnClickListener(new ReviewClickListener(this, position));
                break;

        }

    }


    @Override
    public int getItemCount() {
        return exams.size();
    }
}
