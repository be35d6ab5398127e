/*
 * Lists the questions of one exam that match the category chosen on the previous screen. The exam
 * defaults to the one with the largest examId, and an "examid" extra other than 0 replaces it. The
 * static ReviewState.filter is compared with the correct, wrong, skip and title_review strings to
 * pick one of the exam's question lists, which goes to ReviewAdapter together with examId.
 */
package com.velnolio.exams.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.topics.ReviewAdapter;
import com.velnolio.exams.enums.ReviewState;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.uspostalexam.R;

import io.realm.RealmList;

public class ReviewActivity extends BaseActivity {
    private RecyclerView questionList;
    private RealmList<AnsweredQuestion> questions;
    private ReviewActivity activity;
    private long examId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        initToolbarWithHomeUp();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.review);
        }
        activity = this;
        Intent intent = getIntent();
        if (intent != null) {
            // 0 is both the default and the "no explicit exam" marker, so an exam stored with id 0
            // is only reached when it is also the latest one.
            examId = intent.getLongExtra("examid", 0);
        }
        Number currentIdNum = realm.where(CustomExam.class).max("examId");
        if (currentIdNum != null) {
            CustomExam exam = realm.where(CustomExam.class).equalTo("examId", currentIdNum.intValue()).findFirst();
            if (examId != 0) {
                exam = realm.where(CustomExam.class).equalTo("examId", examId).findFirst();
            }
            // If no exam exists or the filter matches none of the four strings, questions stays
            // null and the adapter receives null.
            if (ReviewState.filter.equals(getString(R.string.correct))) {
                questions = exam.getCorrectQuestions();
            } else if (ReviewState.filter.equals(getString(R.string.wrong))) {
                questions = exam.getWrongQuestions();
            } else if (ReviewState.filter.equals(getString(R.string.skip))) {
                questions = exam.getSkipQuestions();
            } else if (ReviewState.filter.equals(getString(R.string.title_review))) {
                questions = exam.getQuestions();
            }
        }

        questionList = findViewById(R.id.question_list);
        questionList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets examId as read from the intent, including 0 when no extra was given.
        questionList.setAdapter(new ReviewAdapter(activity, questions, examId));
        setupAdView();
    }
}
