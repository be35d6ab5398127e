/*
 * Shows the score of the exam with the largest examId and sends the user on to review, statistics
 * or a fresh attempt. onCreate reads that exam from the inherited realm, fills the counters, and
 * turns the correct count into a percentage that picks one of three progress drawables and status
 * strings. The counts are kept in fields so onClick can refuse to open an empty review list. The
 * review screen learns which list to show from the static ReviewState.filter, which is set just
 * before each ReviewActivity launch, so that assignment must stay ahead of startActivity.
 */
package com.velnolio.exams.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.velnolio.exams.enums.ReviewState;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.uspostalexam.R;

import io.realm.RealmResults;

public class ResultExamActivity extends BaseActivity implements View.OnClickListener {

    private ResultExamActivity activity;
    private Button reviewExamButton, restartButton;
    private TextView statusText, progressText, correctText, wrongText, skipText, totalQuestionText, totalExamsText;
    private ProgressBar progressBar;
    private CardView correctLayout, wrongLayout, skipLayout;
    /**
     * Filled from the latest exam in onCreate; they stay 0 when no exam exists, which makes every
     * per-category tap show the empty-list toast.
     */
    private int correctCount, wrongCount, skipCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_exam);
        initToolbarWithHomeUp();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.exam_result);
        }
        activity = this;
        reviewExamButton = findViewById(R.id.review_exam);
        restartButton = findViewById(R.id.restart);
        statusText = findViewById(R.id.tv_status);
        progressText = findViewById(R.id.tv_progress);
        correctText = findViewById(R.id.correct);
        wrongText = findViewById(R.id.wrong);
        skipText = findViewById(R.id.skip);
        progressBar = findViewById(R.id.circular_progress);
        // Progress is a whole-number percentage, so the bar's range is 0 to 100.
        progressBar.setMax(100);

        correctLayout = findViewById(R.id.correct_layout);
        wrongLayout = findViewById(R.id.wrong_layout);
        skipLayout = findViewById(R.id.skip_layout);

        totalQuestionText = findViewById(R.id.tv_total);
        totalExamsText = findViewById(R.id.total_exams);
        reviewExamButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        findViewById(R.id.statistics_layout).setOnClickListener(this);
        correctLayout.setOnClickListener(this);
        wrongLayout.setOnClickListener(this);
        skipLayout.setOnClickListener(this);
        // The newest exam is taken to be the one with the largest examId; max returns null on an
        // empty table, and then the score views keep their layout defaults.
        Number currentIdNum = realm.where(CustomExam.class).max("examId");
        if (currentIdNum != null) {
            CustomExam exam = realm.where(CustomExam.class).equalTo("examId", currentIdNum.intValue()).findFirst();
            int questionCount = exam.getQuestions().size();
            correctCount = exam.getCorrectCount();
            wrongCount = exam.getWrongCount();
            skipCount = exam.getUnAttemptedCount();
            totalQuestionText.setText(getString(R.string.total_question) + " " + questionCount);
            correctText.setText(correctCount + "");
            wrongText.setText(wrongCount + "");
            skipText.setText(skipCount + "");
            // Integer division truncates: 7 correct of 20 gives 700 / 20 = 35, and 13 of 17 gives
            // 1300 / 17 = 76.
            int percent = (exam.getCorrectCount() * 100) / questionCount;
            progressBar.setProgress(percent);
            progressText.setText(percent + "%");
            // Below 35 is poor, above 75 is great, and 35 through 75 inclusive is satisfactory; in
            // the example above, 35 lands in the middle band and 76 in the top one.
            if (percent < 35) {
                progressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.progressbar_wrong));
                statusText.setText(getString(R.string.need_improvement));
            } else if (percent > 75) {
                progressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.progressbar));
                statusText.setText(getString(R.string.great_performance));
            } else {
                progressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.progressbar_satisfactory));
                statusText.setText(getString(R.string.satisfactory));
            }
        }
        setupAdView();
        // Counts every stored exam, not just the latest, for the total-exams line.
        RealmResults<CustomExam> allExam = realm.where(CustomExam.class).findAll();
        int totalExams = allExam.size();
        // Html.fromHtml lets the string resource carry markup.
        totalExamsText.setText(Html.fromHtml(getResources().getString(R.string.total_given_exam) + " " + totalExams));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.review_exam:
                // The title_review filter makes ReviewActivity list every question of the exam
                // rather than one category.
                ReviewState.filter = getString(R.string.title_review);
                intent = new Intent(activity, ReviewActivity.class);
                startActivity(intent);
                break;
            case R.id.statistics_layout:
                intent = new Intent(activity, StatisticsActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.restart:
                // Restart resets the countdown to its initial value and clears the completed flag
                // before ExamActivity opens, so the new attempt starts with a full timer.
                ExamPreferences.getInstance(activity).setTimerValue(ExamPreferences.getInstance(activity).getInitialTimerValue());
                Number currentIdNum = realm.where(CustomExam.class).max("examId");
                if (currentIdNum != null) {
                    // Realm writes must run inside a transaction, so the reset for the latest
                    // examId is wrapped in executeTransaction.
                    realm.executeTransaction(new ResetExamTransaction(this, currentIdNum));
                }
                ExamPreferences.getInstance(activity).setExamCompleted(false);
                intent = new Intent(activity, ExamActivity.class);
                activity.startActivity(intent);
                // Finishing removes this result screen so going back from the new attempt does not
                // return to the old scores.
                finish();
                break;
            case R.id.correct_layout:
                // A zero count shows a toast instead of opening an empty list; the wrong and
                // skipped cases below repeat the same check with their own counts.
                if (correctCount == 0) {
                    Toast.makeText(activity, getString(R.string.no_questions_available), Toast.LENGTH_SHORT).show();
                } else {
                    ReviewState.filter = getString(R.string.correct);
                    intent = new Intent(activity, ReviewActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.wrong_layout:
                if (wrongCount == 0) {
                    Toast.makeText(activity, getString(R.string.no_questions_available), Toast.LENGTH_SHORT).show();
                } else {
                    ReviewState.filter = getString(R.string.wrong);
                    intent = new Intent(activity, ReviewActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.skip_layout:
                if (skipCount == 0) {
                    Toast.makeText(activity, getString(R.string.no_questions_available), Toast.LENGTH_SHORT).show();
                } else {
                    ReviewState.filter = getString(R.string.skip);
                    intent = new Intent(activity, ReviewActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
