/*
 * Shows a single reviewed question with its options coloured by outcome and its explanation always
 * visible. onCreate picks the exam and question list the same way as the review list, using the
 * "examid" extra and the static ReviewState.filter, and starts at the "selected_ans_index" extra.
 * showCurrentQuestion reads selectedIndex each time it runs, so changing the index and calling it
 * again draws another question from the same list. Both the stored pick and the correct answer
 * number options 1 to 4, with a pick of 0 meaning the question was skipped.
 */
package com.velnolio.exams.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnolio.exams.enums.ReviewState;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;
import com.velnolio.exams.utils.RalewayTextView;

import io.realm.RealmList;

public class ReviewDetailActivity extends BaseActivity {
    private TextView questionCountText, timeText;
    LinearLayout option1Layout, option2Layout, option3Layout, option4Layout;
    private LinearLayout nextLayout, progressLayout, explanationLayout;
    private RalewayTextView questionText, option1Text, option2Text, option3Text, option4Text, explanationText;
    TextView showDetailsText;
    RalewayTextView detailText;
    private ImageView nextIcon, previousIcon;
    private int pendingIndex = 0;
    /**
     * Zero-based position in questions; the toolbar counter shows it plus one.
     */
    int selectedIndex = 0;
    private CustomExam exam;
    private AnsweredQuestion currentQuestion;
    RealmList<AnsweredQuestion> questions;
    private long examId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail);
        initToolbarWithHomeUp();
        Intent intent = getIntent();
        // A missing extra starts at the first question.
        selectedIndex = intent.getIntExtra("selected_ans_index", 0);
        examId = intent.getLongExtra("examid", 0);
        nextLayout = findViewById(R.id.next_layout);
        progressLayout = findViewById(R.id.progress_layout);
        // The next/progress area is hidden; this screen moves between questions only through the
        // arrow icons.
        nextLayout.setVisibility(View.GONE);
        // The counter and timer are looked up in the toolbar; the timer is hidden because review
        // has no clock.
        questionCountText = toolbar.findViewById(R.id.question_count);
        timeText = toolbar.findViewById(R.id.time);
        timeText.setVisibility(View.GONE);
        nextIcon = findViewById(R.id.ic_next);
        previousIcon = findViewById(R.id.ic_previous);
        nextIcon.setOnClickListener(new NextQuestionClickListener(this));
        previousIcon.setOnClickListener(new PreviousQuestionClickListener(this));
        questionText = findViewById(R.id.tv_question);
        questionText.setBackgroundColor(Color.TRANSPARENT);
        showDetailsText = findViewById(R.id.show_details);
        detailText = findViewById(R.id.tv_detail);
        detailText.setBackgroundColor(Color.TRANSPARENT);
        option1Layout = findViewById(R.id.option_layout1);
        option2Layout = findViewById(R.id.option_layout2);
        option3Layout = findViewById(R.id.option_layout3);
        option4Layout = findViewById(R.id.option_layout4);
        explanationLayout = findViewById(R.id.explanation_layout);
        explanationText = findViewById(R.id.explanation_value);
        option1Text = findViewById(R.id.tv_option1);
        option2Text = findViewById(R.id.tv_option2);
        option3Text = findViewById(R.id.tv_option3);
        option4Text = findViewById(R.id.tv_option4);
        option1Text.setBackgroundColor(Color.TRANSPARENT);
        option2Text.setBackgroundColor(Color.TRANSPARENT);
        option3Text.setBackgroundColor(Color.TRANSPARENT);
        option4Text.setBackgroundColor(Color.TRANSPARENT);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        setupAdView();
        // With no exam stored, exam stays null, questions stays unset and nothing is drawn.
        Number currentIdNum = realm.where(CustomExam.class).max("examId");
        if (currentIdNum != null) {
            exam = realm.where(CustomExam.class).equalTo("examId", currentIdNum.intValue()).findFirst();
            if (examId != 0) {
                exam = realm.where(CustomExam.class).equalTo("examId", examId).findFirst();
            }
            if (ReviewState.filter.equals(getString(R.string.correct))) {
                questions = exam.getCorrectQuestions();
            } else if (ReviewState.filter.equals(getString(R.string.wrong))) {
                questions = exam.getWrongQuestions();
            } else if (ReviewState.filter.equals(getString(R.string.skip))) {
                questions = exam.getSkipQuestions();
            } else if (ReviewState.filter.equals(getString(R.string.title_review))) {
                questions = exam.getQuestions();
            }
            showCurrentQuestion();
        }
    }

    final void showCurrentQuestion() {
        // An index outside the list leaves the screen unbound instead of failing, for example
        // selected_ans_index 5 on a 5-question list.
        if (questions != null && questions.size() > 0 && selectedIndex < questions.size()) {
            bindQuestion(questions.get(selectedIndex));
            // The correct answer is stored as text and parsed to an option number; a non-numeric
            // value throws NumberFormatException.
            int correctOption = Integer.valueOf(currentQuestion.getQuestion().getAnswer());
            int selectedOption = currentQuestion.getAnswer();
            // A right pick colours only that option, a wrong pick from 1 to 4 colours it as wrong
            // and the correct option as correct, and a skip (0) colours only the correct option.
            if (selectedOption == correctOption) {
                highlightCorrect(selectedOption);
            } else if (selectedOption != correctOption && selectedOption != 0) {
                highlightWrong(selectedOption, correctOption);
            } else if (selectedOption == 0) {
                highlightCorrect(correctOption);
            }
        }
    }

    private void bindQuestion(AnsweredQuestion question) {
        currentQuestion = question;
        showQuestionCount(selectedIndex + 1);
        if (question.getQuestion().getQuestion().contains("---")) {
            // Text before "---" is the hidden detail, text after it is the question itself
            String questionStr[] = question.getQuestion().getQuestion().split("---");
            showDetailsText.setVisibility(View.VISIBLE);
            if (questionStr.length > 1) {
                questionText.setText(new SpannableString(Html.fromHtml(fixImageTags(questionStr[1]), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            }
            detailText.setText(new SpannableString(Html.fromHtml(fixImageTags(questionStr[0]), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            // The detail starts collapsed each time a question is bound, and the toggle label is
            // reset to match.
            detailText.setVisibility(View.GONE);
            showDetailsText.setText(R.string.show_details);
            showDetailsText.setOnClickListener(new ReviewDetailsToggle(this));
        } else {
            questionText.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getQuestion().getQuestion()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            showDetailsText.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        }
        questionText.setOnClickListener(new QuestionClickListener(this, question));
        // Options 1 and 2 have no hidden branch, so an empty value leaves those views unchanged;
        // options 3 and 4 collapse their layout instead.
        if (!TextUtils.isEmpty(question.getQuestion().getOption1())) {
            option1Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getQuestion().getOption1()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            // The tag records the option's 1-based number, the same numbering the stored answers
            // use.
            option1Text.setTag(1);
        }
        if (!TextUtils.isEmpty(question.getQuestion().getOption2())) {
            option2Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getQuestion().getOption2()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);

            option2Text.setTag(2);
        }
        if (!TextUtils.isEmpty(question.getQuestion().getOption3())) {
            option3Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getQuestion().getOption3()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            option3Layout.setVisibility(View.VISIBLE);
            option3Text.setTag(3);
        } else {
            option3Layout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(question.getQuestion().getOption4())) {
            option4Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getQuestion().getOption4()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            option4Layout.setVisibility(View.VISIBLE);
            option4Text.setTag(4);
        } else {
            option4Layout.setVisibility(View.GONE);
        }
        // The explanation is always shown in review.
        explanationLayout.setVisibility(View.VISIBLE);
        explanationText.setText(new SpannableString(Html.fromHtml(fixImageTags(currentQuestion.getQuestion().getExplanation()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
    }

    private void showQuestionCount(int position) {
        // For example, selectedIndex 2 on a 10-item list is passed as 3 and shows "3/10".
        questionCountText.setText(String.format("%d/%d", position, questions.size()));
    }

    /**
     * Values outside 1 to 4, including 0, colour nothing.
     */
    private void highlightCorrect(int correctOption) {
        switch (correctOption) {
            case 1:
                option1Layout.setBackgroundColor(AppUtils.getColor(this, R.color.correct));
                break;
            case 2:
                option2Layout.setBackgroundColor(AppUtils.getColor(this, R.color.correct));
                break;
            case 3:
                option3Layout.setBackgroundColor(AppUtils.getColor(this, R.color.correct));
                break;
            case 4:
                option4Layout.setBackgroundColor(AppUtils.getColor(this, R.color.correct));
                break;
            default:
                break;
        }
    }

    /**
     * The wrong pick is coloured before the correct option, and only when the pick is 1 to 4; any
     * other value colours neither.
     */
    private void highlightWrong(int selectedOption, int correctOption) {
        switch (selectedOption) {
            case 1:
                option1Layout.setBackgroundColor(AppUtils.getColor(this, R.color.wrong));
                highlightCorrect(correctOption);
                break;
            case 2:
                option2Layout.setBackgroundColor(AppUtils.getColor(this, R.color.wrong));
                highlightCorrect(correctOption);
                break;
            case 3:
                option3Layout.setBackgroundColor(AppUtils.getColor(this, R.color.wrong));
                highlightCorrect(correctOption);
                break;
            case 4:
                option4Layout.setBackgroundColor(AppUtils.getColor(this, R.color.wrong));
                highlightCorrect(correctOption);
                break;
            default:
                break;
        }
    }
}
