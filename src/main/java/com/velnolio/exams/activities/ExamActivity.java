/*
 * Runs a timed quiz over the questions of the stored custom exam with the highest id, showing one
 * unanswered question at a time, checking a tapped option against the stored answer and writing
 * the choice back to the database. showNextQuestion drives the flow: it moves questionIndex past
 * questions that already have an answer, and when the index runs off the end it either finishes or
 * asks whether to revisit skipped ones. Each option tap colours the option rows, records the
 * answer in a transaction and redraws a three-part progress bar. A CountDownTimer keeps
 * remainingMillis current; that value goes into the instance state, into preferences on pause and
 * on finish, and is used to restart the countdown. finishExam stores the time taken and opens the
 * results screen.
 */
package com.velnolio.exams.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;
import com.velnolio.exams.utils.RalewayTextView;

import io.realm.RealmList;

import java.util.concurrent.TimeUnit;

public class ExamActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout nextLayout;
    private TextView timeText;
    private LinearLayout optionLayout1, optionLayout2, optionLayout3, optionLayout4;
    RalewayTextView optionText1, optionText2, optionText3, optionText4, questionText, detailText;
    private LinearLayout skipLayout;

    private int tickDelay = 200;
    /**
     * Milliseconds left on the countdown, refreshed on every tick; zero means nothing was
     * restored, so onCreate starts from the timer value in preferences instead.
     */
    private long remainingMillis;
    /**
     * False until the first onResume, so the resume that directly follows onCreate does not start
     * a second timer on top of the one onCreate already started.
     */
    private boolean resumed;

    /**
     * Index into questions. It may reach questions.size(), which showNextQuestion treats as the
     * end of a pass.
     */
    int questionIndex = 0;
    /**
     * Locks the options once one has been tapped, so a second tap cannot change the stored answer
     * or the colours; the next button clears it.
     */
    boolean answered;
    TextView questionCount, showDetails;

    private LinearLayout progressLayout;
    /**
     * Number 1 to 4 of the option tapped last, taken from the view's tag.
     */
    int selectedOption = 0;

    CustomExam exam;
    RealmList<AnsweredQuestion> questions;
    /**
     * Question on screen; onClick compares taps with its answer and stores the chosen number on
     * it.
     */
    AnsweredQuestion currentAnswer;
    /**
     * Replaced by each startTimer call and nulled only in finishExam, so onResume restarts the
     * countdown whenever a timer has been created and the exam is not yet finished.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        initToolbarWithHomeUp();
        createInterstitialAd(this);

        nextLayout = findViewById(R.id.next_layout);
        progressLayout = findViewById(R.id.progress_layout);
        // Hidden until an option is answered; onClick swaps it in for the skip button.
        nextLayout.setVisibility(View.GONE);

        skipLayout = findViewById(R.id.skip_layout);

        questionCount = toolbar.findViewById(R.id.question_count);
        timeText = toolbar.findViewById(R.id.time);

        // Skipping moves the index on without storing an answer, so the question stays unanswered
        // and is offered again if the user later chooses to revisit skipped questions.
        skipLayout.setOnClickListener(v -> {
            questionIndex++;
            showNextQuestion();
        });
        // This clears the answer lock and the option highlights before advancing. The index is not
        // moved here, because showNextQuestion steps past the now-answered question on its own.
        nextLayout.setOnClickListener(v -> {
            answered = false;
            nextLayout.setVisibility(View.GONE);
            skipLayout.setVisibility(View.VISIBLE);
            optionLayout1.setBackgroundColor(Color.TRANSPARENT);
            optionLayout2.setBackgroundColor(Color.TRANSPARENT);
            optionLayout3.setBackgroundColor(Color.TRANSPARENT);
            optionLayout4.setBackgroundColor(Color.TRANSPARENT);
            showNextQuestion();
        });

        questionText = findViewById(R.id.tv_question);
        questionText.setBackgroundColor(Color.TRANSPARENT);

        showDetails = findViewById(R.id.show_details);

        detailText = findViewById(R.id.tv_detail);
        detailText.setBackgroundColor(Color.TRANSPARENT);

        optionLayout1 = findViewById(R.id.option_layout1);
        optionLayout2 = findViewById(R.id.option_layout2);
        optionLayout3 = findViewById(R.id.option_layout3);
        optionLayout4 = findViewById(R.id.option_layout4);

        optionText1 = findViewById(R.id.tv_option1);
        optionText2 = findViewById(R.id.tv_option2);
        optionText3 = findViewById(R.id.tv_option3);
        optionText4 = findViewById(R.id.tv_option4);

        optionText1.setBackgroundColor(Color.TRANSPARENT);
        optionText2.setBackgroundColor(Color.TRANSPARENT);
        optionText3.setBackgroundColor(Color.TRANSPARENT);
        optionText4.setBackgroundColor(Color.TRANSPARENT);
        // The toolbar title is cleared because the toolbar shows the question count and the
        // remaining time instead.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("");

        setupAdView();

        // The exam with the highest examId is the one to run; max returns null when no exam is
        // stored, and then no question is shown while the timer below still starts.
        Number nextId = realm.where(CustomExam.class).max("examId");

        if (nextId != null) {
            exam = realm.where(CustomExam.class).equalTo("examId", nextId.intValue()).findFirst();
            questions = exam.getQuestions();
            showNextQuestion();
            updateProgress();
        }
        loadInterstitialAd();

        // After a configuration change the saved value resumes the countdown, e.g. a saved 754000
        // ms continues at 12:34; on a fresh start remainingMillis is still zero and the full timer
        // value from preferences is used.
        if (savedInstanceState != null) {
            remainingMillis = savedInstanceState.getLong("millisTick");
        }
        if (remainingMillis == 0) {
            startTimer(ExamPreferences.getInstance(this).getTimerValue());
        } else {
            startTimer(remainingMillis);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the last tick's remaining time under the key onCreate reads back.
        outState.putLong("millisTick", remainingMillis);
    }

    // Shows the next unanswered question; at the end either finishes or offers to revisit skipped ones
    void showNextQuestion() {
        // Each recursive call moves one step past a question with a non-zero answer, so the
        // recursion depth is at most the run of answered questions that follow the index.
        if (questions != null && questions.size() > 0 && questionIndex < questions.size()) {
            AnsweredQuestion currentQuestion = questions.get(questionIndex);
            if (currentQuestion.getAnswer() == 0) {
                showQuestion(currentQuestion);
            } else {
                questionIndex++;
                showNextQuestion();
            }
        } else {
            // No unattempted questions left means the exam is complete; otherwise the dialog lets
            // the user go back over the skipped ones.
            if (exam.getUnAttemptedCount() == 0) {
                finishExam();
            } else {
                showFinishDialog();
            }
        }
    }

    /**
     * Each segment has zero width and a weight equal to its count, and the container's weight sum
     * is the question count, so every segment's share is its count over the total; e.g. 3 correct,
     * 1 wrong and 6 unattempted of 10 give 30%, 10% and 60% of the bar.
     */
    private void drawProgressBar(float correct, float wrong, float unattempted) {
        // Build three weighted segments: correct, wrong and unattempted
        RelativeLayout correctLayout = new RelativeLayout(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, correct);
        correctLayout.setLayoutParams(params);
        correctLayout.setBackgroundColor(AppUtils.getColor(this, R.color.correct));

        RelativeLayout wrongLayout = new RelativeLayout(this);

        LinearLayout.LayoutParams wrongParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, wrong);
        wrongLayout.setLayoutParams(wrongParam);
        wrongLayout.setBackgroundColor(AppUtils.getColor(this, R.color.wrong));

        RelativeLayout unattemptedLayout = new RelativeLayout(this);

        LinearLayout.LayoutParams unattemptedParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, unattempted);
        unattemptedLayout.setLayoutParams(unattemptedParam);
        unattemptedLayout.setBackgroundColor(AppUtils.getColor(this, R.color.white));

        // Old segments are removed first so that repeated calls replace the bar rather than append
        // to it.
        progressLayout.removeAllViews();
        progressLayout.setWeightSum(questions.size());

        progressLayout.addView(correctLayout);
        progressLayout.addView(wrongLayout);
        progressLayout.addView(unattemptedLayout);
    }

    private void updateProgress() {
        int correct = exam.getCorrectCount();
        int unattempted = exam.getUnAttemptedCount();
        // Wrong is whatever is neither correct nor unattempted, e.g. 10 questions with 4 correct
        // and 5 unattempted give 1 wrong.
        int wrong = questions.size() - (correct + unattempted);

        AppUtils.log("correct/wrong", "corr " + correct + " " + "wron " + wrong + " " + "unatt " + unattempted);
        drawProgressBar(correct, wrong, unattempted);
    }

    private void showQuestion(AnsweredQuestion answeredQuestion) {
        currentAnswer = answeredQuestion;
        // The counter is one-based while the index is zero-based.
        updateQuestionCount(questionIndex + 1);

        // Text containing the marker is split at it: the second segment is shown as the question
        // and the first as detail text, which stays hidden until the show details link toggles it.
        if (answeredQuestion.getQuestion().getQuestion().contains("---")) {
            String[] q = answeredQuestion.getQuestion().getQuestion().split("---");
            showDetails.setVisibility(View.VISIBLE);
            if (q.length > 0) {
                questionText.setText(new SpannableString(Html.fromHtml(fixImageTags(q[1]), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            }
            detailText.setText(new SpannableString(Html.fromHtml(fixImageTags(q[0]), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            detailText.setVisibility(View.GONE);
            showDetails.setText(R.string.show_details);
            showDetails.setOnClickListener(v -> {
                if (detailText.getVisibility() == View.VISIBLE) {
                    detailText.setVisibility(View.GONE);
                } else {
                    detailText.setVisibility(View.VISIBLE);
                }
            });
        } else {
            questionText.setText(new SpannableString(Html.fromHtml(fixImageTags(answeredQuestion.getQuestion().getQuestion()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            showDetails.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        }

        // Tapping the question text flips its bookmark flag inside a transaction and shows a toast
        // for the new state.
        questionText.setOnClickListener(v -> {
            if (answeredQuestion.isBookmarked()) {
                makeBookemarked(answeredQuestion.getQuestion().getQuestion(), false);
                realm.executeTransaction(realm -> answeredQuestion.setBookmarked(false));
            } else {
                makeBookemarked(answeredQuestion.getQuestion().getQuestion(), true);
                realm.executeTransaction(realm -> answeredQuestion.setBookmarked(true));
            }
        });
        if (!TextUtils.isEmpty(answeredQuestion.getQuestion().getOption1())) {
            optionText1.setText(new SpannableString(Html.fromHtml(fixImageTags(answeredQuestion.getQuestion().getOption1()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);

            // The tag holds the option's number, which onClick compares with the stored answer.
            optionText1.setTag(1);
            optionText1.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(answeredQuestion.getQuestion().getOption2())) {
            optionText2.setText(new SpannableString(Html.fromHtml(fixImageTags(answeredQuestion.getQuestion().getOption2()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            optionText2.setTag(2);
            optionText2.setOnClickListener(this);
        }
        // Options 3 and 4 are optional, so their rows are hidden when the text is empty and a
        // question with two choices shows only two rows.
        if (!TextUtils.isEmpty(answeredQuestion.getQuestion().getOption3())) {
            optionText3.setText(new SpannableString(Html.fromHtml(fixImageTags(answeredQuestion.getQuestion().getOption3()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            optionLayout3.setVisibility(View.VISIBLE);

            optionText3.setTag(3);
            optionText3.setOnClickListener(this);
        } else {
            optionLayout3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(answeredQuestion.getQuestion().getOption4())) {
            optionText4.setText(new SpannableString(Html.fromHtml(fixImageTags(answeredQuestion.getQuestion().getOption4()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            optionLayout4.setVisibility(View.VISIBLE);
            optionText4.setTag(4);
            optionText4.setOnClickListener(this);
        } else {
            optionLayout4.setVisibility(View.GONE);
        }
    }

    private void updateQuestionCount(int currentQuesNo) {
        // Shows e.g. "3/20" when the index is 2 in a list of 20 questions.
        questionCount.setText(currentQuesNo + "/" + questions.size());
    }

    /**
     * Tells the user by a toast whether the tapped question is now bookmarked. The question text
     * is not shown, since the question is on screen.
     */
    private void makeBookemarked(String question, boolean bookmarked) {
        showToast(this, getString(bookmarked ? R.string.question_bookmarked : R.string.question_unbookmarked),
                Toast.LENGTH_SHORT);
    }

    /**
     * Handles a tap on any of the four option views. The answer is stored as a string and parsed
     * to an integer; a match colours that option correct, otherwise the tapped row turns wrong and
     * the correct one is highlighted, e.g. for answer "3" tapping option 2 colours row 2 wrong and
     * row 3 correct. In both cases the next button replaces skip, the tapped number is saved and
     * the progress bar is redrawn.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_option1 || v.getId() == R.id.tv_option2 || v.getId() == R.id.tv_option3 || v.getId() == R.id.tv_option4) {
            if (!answered) {
                if ((Integer) v.getTag() == Integer.parseInt(currentAnswer.getQuestion().getAnswer())) {
                    highlightCorrect((Integer) v.getTag());
                } else {
                    switch ((Integer) v.getTag()) {
                        case 1:
                            optionLayout1.setBackgroundColor(AppUtils.getColor(this, R.color.wrong));
                            highlightCorrect(Integer.parseInt(currentAnswer.getQuestion().getAnswer()));
                            break;
                        case 2:
                            optionLayout2.setBackgroundColor(AppUtils.getColor(this, R.color.wrong));
                            highlightCorrect(Integer.parseInt(currentAnswer.getQuestion().getAnswer()));
                            break;
                        case 3:
                            optionLayout3.setBackgroundColor(AppUtils.getColor(this, R.color.wrong));
                            highlightCorrect(Integer.parseInt(currentAnswer.getQuestion().getAnswer()));
                            break;
                        case 4:
                            optionLayout4.setBackgroundColor(AppUtils.getColor(this, R.color.wrong));
                            highlightCorrect(Integer.parseInt(currentAnswer.getQuestion().getAnswer()));
                            break;
                    }
                }
                nextLayout.setVisibility(View.VISIBLE);
                skipLayout.setVisibility(View.GONE);

                selectedOption = (Integer) v.getTag();
                // The stored number is always 1 to 4, so it is non-zero, and that is what makes
                // showNextQuestion step past this question on later passes.
                realm.executeTransaction(realm -> currentAnswer.setAnswer((Integer) v.getTag()));
                updateProgress();
            }
        }
        answered = true;
    }

    /**
     * Colours the row of the given option number as correct; any number outside 1 to 4 changes
     * nothing.
     */
    private void highlightCorrect(int correctAns) {
        switch (correctAns) {
            case 1:
                optionLayout1.setBackgroundColor(AppUtils.getColor(this, R.color.correct));
                break;
            case 2:
                optionLayout2.setBackgroundColor(AppUtils.getColor(this, R.color.correct));
                break;
            case 3:
                optionLayout3.setBackgroundColor(AppUtils.getColor(this, R.color.correct));
                break;
            case 4:
                optionLayout4.setBackgroundColor(AppUtils.getColor(this, R.color.correct));
                break;
        }
    }


    /**
     * Shown when a pass ends with unattempted questions left. It cannot be cancelled, so the user
     * either restarts at index 0, where showNextQuestion moves past answered questions to the
     * first skipped one, or finishes the exam.
     */
    final void showFinishDialog() {
        AlertDialog.Builder builder;
        // The styled dialog theme is used only from Lollipop onwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, R.style.StyledDialog);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(R.string.finish_exam).setMessage(R.string.finish_exam_popup_msg).setPositiveButton(R.string.attempt_skip, (dialog, which) -> {
            questionIndex = 0;
            showNextQuestion();
        }).setNegativeButton(R.string.finish, (dialog, which) -> finishExam()).setCancelable(false).show();
    }

    /**
     * Looks the exam up again by its id inside the transaction and writes the formatted time onto
     * that stored object.
     */
    private void saveTimeTaken(String time) {
        realm.executeTransaction(realm -> {
            CustomExam customExam = realm.where(CustomExam.class).equalTo("examId", exam.getExamId()).findFirst();
            customExam.setTimeTaken(time);
        });
    }

    /**
     * Builds and starts a countdown of the given length that ticks once a second. Each tick stores
     * the remaining time and shows it as minutes and seconds, e.g. 125000 ms reads 02:05; when it
     * reaches zero the exam is submitted automatically.
     */
    private void startTimer(long remainingMillis) {
        timer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setRemainingMillis(millisUntilFinished);
                timeText.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60));
            }

            @Override
            public void onFinish() {
                timeText.setText(getString(R.string.autosubmit_msg));
                finishExam();
            }
        };

        timer.start();
    }

    public final void setRemainingMillis(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    /**
     * Ends the exam. It stores the remaining time and the completed flag, records the time taken
     * on the stored exam if there is one, stops the timer and then opens the results.
     */
    public final void finishExam() {
        ExamPreferences.getInstance(this).setTimerValue(remainingMillis);
        ExamPreferences.getInstance(this).setExamCompleted(true);

        // Time taken is the initial timer value minus the remaining value stored just above, e.g.
        // 1800000 initial and 754000 left give 1046000 ms, saved as "17 min 26 sec".
        long diff = (ExamPreferences.getInstance(this).getInitialTimerValue()) - (ExamPreferences.getInstance(this).getTimerValue());

        if (exam != null)
            saveTimeTaken(String.format("%02d min %02d sec",
                    TimeUnit.MILLISECONDS.toMinutes(diff),
                    TimeUnit.MILLISECONDS.toSeconds(diff) % 60));

        Intent intent = new Intent(ExamActivity.this, ResultExamActivity.class);

        // Cancelling and nulling the timer first means the onPause and onDestroy that follow
        // finish() see no timer and do not overwrite the stored remaining time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        startActivity(intent);
        finish();
    }

    /**
     * A CountDownTimer cannot be paused, so the remaining time is stored and the timer cancelled;
     * onResume builds a new one from this stored value.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            ExamPreferences.getInstance(this).setTimerValue(remainingMillis);
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timer != null && resumed) {
            startTimer(ExamPreferences.getInstance(this).getTimerValue());
        }
        resumed = true;
    }

    /**
     * Cancels the countdown so that it stops ticking and cannot call finishExam once the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the default back handling closes the screen.
        showInterstitial();
        super.onBackPressed();
    }
}
