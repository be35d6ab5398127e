/*
 * Lets the user set up a custom exam from chosen topics, question-state filters, a question count
 * and a time limit, stores it in Realm and opens ExamActivity. onCreateView wires the views,
 * sliders and listeners. onResume then refreshes the screen on each return: it picks the filter
 * form or a resume panel from the stored exam-completed flag, and it resets checkboxes and topic
 * picks. The start button runs startExam, which queries topic levels through the shared
 * BaseActivity.realm, draws shuffled questions, saves them as a new CustomExam and stores the
 * timer in ExamPreferences before launching. The activity reference taken in onCreate is used by
 * every later step.
 */
package com.velnolio.exams.activities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.ExamActivity;
import com.velnolio.exams.activities.StatisticsActivity;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.enums.QuestionState;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.topics.TopicSelectionAdapter;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;
import com.velnolio.exams.utils.NonScrollListView;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TestFragment extends Fragment implements View.OnClickListener {

    private NonScrollListView topicList;
    private SeekBar questionBar;
    private SeekBar timeBar;
    TextView questionValue;
    TextView timeValue;
    private TextView totalExams;
    private CheckBox newCheck;
    private CheckBox wrongCheck;
    private CheckBox masteredCheck;
    private LinearLayout filterLayout;
    private Button startButton;
    private LinearLayout resumeLayout;
    private LinearLayout statisticsLayout;
    private LinearLayout progressLayout;

    /**
     * Detached copies of the topic levels, one per distinct topic name, fed to the topic adapter.
     */
    private List<TopicLevel> topics;
    private Activity activity;

    /**
     * State values of the ticked filter boxes, kept in step by onClick; startExam reads the
     * checkboxes themselves through selectedFilterTypes.
     */
    private ArrayList<Integer> selectedFilters = new ArrayList<>();
    TopicSelectionAdapter adapter;

    /**
     * Number of questions to draw, 10 to 50, following the question slider.
     */
    int questionCount;
    /**
     * Exam length in minutes, 10 to 60, following the time slider.
     */
    int timeLimit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once here because onCreateView and onResume, which run later, both need it for
        // views, preferences and intents.
        activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finished or never-started exam shows the filter form; an unfinished one shows the
        // resume panel with its progress bar.
        if (ExamPreferences.getInstance(activity).isExamCompleted()) {
            filterLayout.setVisibility(View.VISIBLE);
            resumeLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.GONE);
            resumeLayout.setVisibility(View.VISIBLE);


            // The newest exam has the highest id, since startExam gives each new exam max plus
            // one.
            Number latestID = BaseActivity.realm.where(CustomExam.class).max("examId");
            if (latestID != null) {
                CustomExam exam = BaseActivity.realm.where(CustomExam.class).equalTo("examId", latestID.intValue()).findFirst();
                int correctAnswers = exam.getCorrectCount();
                int notAttempted = exam.getUnAttemptedCount();
                // Wrong is whatever is neither correct nor unattempted: 20 questions, 12 correct
                // and 3 unattempted give 5 wrong.
                int wrongAnswers = exam.getQuestions().size() - (correctAnswers + notAttempted);

                int totalQuestions = exam.getQuestions().size();

                RelativeLayout correctColor = new RelativeLayout(activity);
                // Zero width plus a weight makes each segment's width proportional to its count;
                // with the numbers above and weightSum 20 the bar splits 12:5:3.
                correctColor.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, correctAnswers));
                correctColor.setBackgroundColor(AppUtils.getColor(activity, R.color.correct));

                RelativeLayout wrongColor = new RelativeLayout(activity);
                wrongColor.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, wrongAnswers));
                wrongColor.setBackgroundColor(AppUtils.getColor(activity, R.color.wrong));

                RelativeLayout notAttemptedColor = new RelativeLayout(activity);
                notAttemptedColor.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, notAttempted));
                notAttemptedColor.setBackgroundColor(AppUtils.getColor(activity, R.color.grey_200));

                // Clears the segments added on the previous resume so they don't pile up.
                progressLayout.removeAllViews();
                progressLayout.setWeightSum(totalQuestions);
                progressLayout.addView(correctColor);
                progressLayout.addView(wrongColor);
                progressLayout.addView(notAttemptedColor);

            }
        }

        int totalCustomExams = BaseActivity.realm.where(CustomExam.class).findAll().size();
        if (totalCustomExams > 0) {
            // The statistics entry only appears once at least one exam has been stored.
            totalExams.setText(Html.fromHtml(getResources().getString(R.string.total_given_exam) + " " + totalCustomExams));
            statisticsLayout.setVisibility(View.VISIBLE);
        } else {
            statisticsLayout.setVisibility(View.GONE);

        }

        // clear selected filters
        if (newCheck.isChecked()) newCheck.setChecked(false);
        if (wrongCheck.isChecked()) wrongCheck.setChecked(false);
        if (masteredCheck.isChecked()) masteredCheck.setChecked(false);

        // Topic picks in the adapter are dropped too, so each visit starts with nothing selected.
        adapter.clearSelectedTopics();
        adapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);

        // distinct("topic") keeps one TopicLevel per topic name, and copyFromRealm detaches them
        // from the database.
        topics = BaseActivity.realm.copyFromRealm(BaseActivity.realm.where(TopicLevel.class).distinct("topic").findAll());

        topicList = view.findViewById(R.id.topic_list);
        questionBar = view.findViewById(R.id.question_bar);
        timeBar = view.findViewById(R.id.time_bar);

        questionValue = view.findViewById(R.id.question_value);
        timeValue = view.findViewById(R.id.time);

        totalExams = view.findViewById(R.id.total_exams);
        newCheck = view.findViewById(R.id.cb_new);
        wrongCheck = view.findViewById(R.id.cb_wrong);
        masteredCheck = view.findViewById(R.id.cb_mastered);
        filterLayout = view.findViewById(R.id.filter_layout);
        startButton = view.findViewById(R.id.start_test);
        resumeLayout = view.findViewById(R.id.resume_exam_layout);
        statisticsLayout = view.findViewById(R.id.statistics_layout);
        progressLayout = view.findViewById(R.id.progress_layout);

        statisticsLayout.setOnClickListener(this);
        resumeLayout.setOnClickListener(this);

        // The adapter receives this fragment along with the topic list.
        adapter = new TopicSelectionAdapter(activity, topics, this);
        topicList.setAdapter(adapter);


        // Both start at 10 to match slider position 0, because the listeners only set them once a
        // bar moves.
        questionCount = 10;
        timeLimit = 10;
        // Slider positions are offset by 10, so a maximum of 40 gives 10 to 50 questions and 50
        // gives 10 to 60 minutes.
        questionBar.setMax(40);
        timeBar.setMax(50);


        questionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Position 15 means 25 questions.
                int questionNo = progress + 10;
                questionCount = questionNo;
                questionValue.setText(Html.fromHtml(getResources().getString(R.string.integer_value, questionNo)));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int timeValueMinutes = (progress + 10);
                // Kept in minutes; startExam converts it to milliseconds.
                timeLimit = (progress + 10);
                timeValue.setText(Html.fromHtml(getResources().getString(R.string.integer_time, timeValueMinutes)));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        newCheck.setOnClickListener(this);
        newCheck.setTypeface(AppUtils.getTypeface(activity));

        wrongCheck.setOnClickListener(this);
        wrongCheck.setTypeface(AppUtils.getTypeface(activity));

        masteredCheck.setOnClickListener(this);
        masteredCheck.setTypeface(AppUtils.getTypeface(activity));

        startButton.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.start_test:
                startExam();
                break;
            case R.id.cb_new:
                // A checkbox toggles before its click listener runs, so isChecked already holds
                // the new state.
                if (newCheck.isChecked()) {
                    selectedFilters.add(QuestionState.NEW.getValue());
                } else {
                    int index = selectedFilters.indexOf(QuestionState.NEW.getValue());
                    // remove(int) drops the element at the position found, which holds the
                    // unticked state's value.
                    selectedFilters.remove(index);
                }
                break;
            case R.id.cb_wrong:
                if (wrongCheck.isChecked()) {
                    selectedFilters.add(QuestionState.WRONG.getValue());

                } else {
                    int index = selectedFilters.indexOf(QuestionState.WRONG.getValue());
                    selectedFilters.remove(index);
                }
                break;
            case R.id.cb_mastered:
                if (masteredCheck.isChecked()) {
                    selectedFilters.add(QuestionState.MASTER.getValue());
                } else {
                    int index = selectedFilters.indexOf(QuestionState.MASTER.getValue());
                    selectedFilters.remove(index);
                }
                break;
            // Reopens the unfinished exam; ExamActivity is started with no extras.
            case R.id.resume_exam_layout:
                Intent intent = new Intent(activity, ExamActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.statistics_layout:
                Intent StatisticsIntent = new Intent(activity, StatisticsActivity.class);
                activity.startActivity(StatisticsIntent);

        }
    }

    private void startExam() {

        // With no conditions this query matches every topic level.
        RealmQuery<TopicLevel> topicQuery = BaseActivity.realm.where(TopicLevel.class);

        // Non-premium users can only draw from unlocked levels.
        if (!ExamPreferences.getInstance(activity).isPremiumUser()) {
            topicQuery.equalTo("isLocked", false);
        }

        // A topic must be picked first, then a filter; each missing choice gets its own warning
        // toast.
        if (adapter.getSelectedTopics().size() > 0) {
            // Builds (topic is A OR topic is B ...). The match ignores case, since the names
            // come from the checkboxes, which show them capitalized.
            topicQuery.beginGroup();
            for (int counter = 0; counter < adapter.getSelectedTopics().size(); counter++) {
                topicQuery.equalTo("topic", adapter.getSelectedTopics().get(counter).trim(), Case.INSENSITIVE);
                if (counter != adapter.getSelectedTopics().size() - 1) {
                    topicQuery.or();
                }
            }
            topicQuery.endGroup();


            // Ticking "wrong" adds both WRONG and REVIEW, so this list can be longer than the
            // number of ticked boxes.
            List<QuestionState> selectedFilter = selectedFilterTypes();
            if (selectedFilter.size() > 0) {
                // Joins the topic group and the state group, so a level must match both.
                topicQuery.and();

                topicQuery.beginGroup();

                for (int counter = 0; counter < selectedFilter.size(); counter++) {

                    // Checks a field of the linked questions, so a level matches if any of its
                    // questions has that state.
                    topicQuery.equalTo("questions.state", selectedFilter.get(counter).getValue());

                    if (counter != selectedFilter.size() - 1) {
                        topicQuery.or();
                    }

                }
                topicQuery.endGroup();


                RealmResults<TopicLevel> filtered = topicQuery.findAll();

                List<Question> finalQuestions = new ArrayList<>();
                // The level query only picks levels; this loop then takes, per level and per
                // state, just the questions in that state.
                for (TopicLevel topicLevel : filtered) {
                    for (QuestionState state : selectedFilter) {
                        finalQuestions.addAll(topicLevel.getQuestions().where().equalTo("state", state.getValue()).findAll());
                    }

                }
                // Shuffling before the cut makes the draw random: 34 found with a count of 20
                // keeps the first 20 after the shuffle.
                Collections.shuffle(finalQuestions);
                if (finalQuestions.size() >= questionCount) {
                    finalQuestions = finalQuestions.subList(0, questionCount);
                } else if (finalQuestions.size() != 0) {
                    Toast.makeText(activity, "Total available questions are " + finalQuestions.size() + ". You must master all Current Level questions under Practice Module to unlock next Level.", Toast.LENGTH_LONG).show();
                }
                if (finalQuestions.size() > 0) {
                    // The inner transaction class needs a final reference to the list.
                    final List<Question> drawnQuestions = finalQuestions;
                    BaseActivity.realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // the new exam takes the next free id
                            int nextExamId = 1;
                            Number latestID = realm.where(CustomExam.class).max("examId");
                            // If the highest id is 7 the new exam gets 8; with no exams it stays
                            // 1.
                            if (latestID != null) {
                                nextExamId = latestID.intValue() + 1;
                            }

                            CustomExam customExam = realm.createObject(CustomExam.class, nextExamId);
                            customExam.setExamStartedAt(System.currentTimeMillis());
                            // Topics and filters are saved as the text form of their lists.
                            customExam.setTopics(adapter.getSelectedTopics().toString());
                            customExam.setFilters(selectedFilter.toString());
                            for (Question question : drawnQuestions) {
                                // Each drawn question is wrapped in a new AnsweredQuestion that
                                // points to it, and the wrapper is added to the exam.
                                AnsweredQuestion answeredQuestion = realm.createObject(AnsweredQuestion.class);
                                answeredQuestion.setQuestion(question);
                                customExam.getQuestions().add(answeredQuestion);
                            }

                        }
                    });

                    // Marking the exam unfinished makes onResume show the resume panel when the
                    // user returns here.
                    ExamPreferences.getInstance(activity).setExamCompleted(false);
                    Intent intent = new Intent(activity, ExamActivity.class);
                    // Minutes to milliseconds: 25 minutes gives 1,500,000.
                    ExamPreferences.getInstance(activity).setTimerValue(timeLimit * 60 * 1000);
                    ExamPreferences.getInstance(activity).setInitialTimerValue(timeLimit * 60 * 1000);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "No Questions available for your filter.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, R.string.warning_select_filter, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, R.string.warning_select_content, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Maps the ticked boxes to question states, adding REVIEW along with WRONG.
     */
    List<QuestionState> selectedFilterTypes() {
        List<QuestionState> selected = new ArrayList<>();
        if (newCheck.isChecked()) {
            selected.add(QuestionState.NEW);
        }

        if (wrongCheck.isChecked()) {
            selected.add(QuestionState.WRONG);
            selected.add(QuestionState.REVIEW);
        }

        if (masteredCheck.isChecked()) {
            selected.add(QuestionState.MASTER);
        }

        return selected;
    }
}
