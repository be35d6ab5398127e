/*
 * Shows a level's questions one after another in id order, for study rather than testing: the
 * correct answer is already coloured and its explanation shown. loadLevel resumes at the index
 * stored on the TopicLevel. showCurrentQuestion renders that question and saves the index back
 * through saveLastRead, and the next layout advances it. Past the last question the completed
 * layout appears, and replay resets the stored index to 0 and starts again.
 */
package com.velnolio.exams.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;
import com.velnolio.exams.utils.RalewayTextView;

import io.realm.Realm;
import io.realm.RealmResults;

public class ReadActivity extends BaseActivity {


    /**
     * Level id from the same practice_level extra that PracticeActivity reads. saveLastRead
     * queries by it.
     */
    long levelId;
    /**
     * The level's questions sorted by id, giving the fixed reading order that lastReadIndex
     * indexes into.
     */
    RealmResults<Question> questions;
    TopicLevel topicLevel;
    private TextView nextStatusText;
    private LinearLayout nextLayout;
    LinearLayout option1Layout, option2Layout, option3Layout, option4Layout;
    RelativeLayout levelUnlockedLayout;
    RalewayTextView detailText;

    private RalewayTextView option1Text, option2Text, option3Text, option4Text, questionText;
    RalewayTextView explanationText;
    private TextView backToButton, replayButton;

    Question question;
    TextView showDetailsButton;
    /**
     * Position in questions now shown. showCurrentQuestion keeps the stored last-read value in
     * step with it.
     */
    int lastReadIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        initToolbarWithHomeUp();

        createInterstitialAd(this);

        nextLayout = findViewById(R.id.next_layout);
        nextStatusText = findViewById(R.id.next_status);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 10 questions, index 8 advances to 9 and shows it. At index 9 nothing
                // advances and the completed layout appears. The index is not saved here because
                // showCurrentQuestion saves it.
                if (lastReadIndex < questions.size() - 1) {
                    lastReadIndex++;
                    showCurrentQuestion();
                } else {
                    levelUnlockedLayout.setVisibility(View.VISIBLE);
                    showInterstitial();
                }
            }
        });

        questionText = findViewById(R.id.tv_question);
        questionText.setBackgroundColor(Color.TRANSPARENT);
        showDetailsButton = findViewById(R.id.show_details);
        detailText = findViewById(R.id.tv_detail);
        detailText.setBackgroundColor(Color.TRANSPARENT);
        option1Layout = findViewById(R.id.option_layout1);
        option2Layout = findViewById(R.id.option_layout2);
        option3Layout = findViewById(R.id.option_layout3);
        option4Layout = findViewById(R.id.option_layout4);
        explanationText = findViewById(R.id.explanation_value);
        option1Text = findViewById(R.id.tv_option1);
        option2Text = findViewById(R.id.tv_option2);
        option3Text = findViewById(R.id.tv_option3);
        option4Text = findViewById(R.id.tv_option4);
        option1Text.setBackgroundColor(Color.TRANSPARENT);
        option2Text.setBackgroundColor(Color.TRANSPARENT);
        option3Text.setBackgroundColor(Color.TRANSPARENT);
        option4Text.setBackgroundColor(Color.TRANSPARENT);

        levelUnlockedLayout = findViewById(R.id.level_unlocked_layout);
        backToButton = findViewById(R.id.back_to);
        replayButton = findViewById(R.id.replay_level);
        backToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelUnlockedLayout.setVisibility(View.GONE);
                // Both the field and the stored value go back to 0, so reopening the screen also
                // starts from the beginning.
                lastReadIndex = 0;
                saveLastRead(0);
                showCurrentQuestion();
            }
        });

        // levelId must be read before loadLevel looks the level up by it.
        levelId = getIntent().getLongExtra("practice_level", 0L);
        loadLevel();
        setupAdView();
        loadInterstitialAd();
    }


    /**
     * Looks the level up once, restores the saved index and the toolbar title, and loads the
     * questions in id order. When the id matches no level, only a log line is written.
     */
    final void loadLevel() {


        if (topicLevel == null)
            topicLevel = realm.where(TopicLevel.class).equalTo("id", levelId).findFirst();

        if (topicLevel != null) {
            lastReadIndex = topicLevel.getLastReadQuestion();
            String name = topicLevel.getTopic().trim() + " " + topicLevel.getLevel().trim();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(AppUtils.formatTopicName(name));
            }
            questions = topicLevel.getQuestions().where().sort("id").findAll();
            // Questions left after the current one. For 10 questions, index 4 gives 5, and index 9
            // gives 0, which shows the completed layout straight away. An empty level gives -1 and
            // reaches showCurrentQuestion, whose bounds check then shows nothing.
            int nextRead = (questions.size() - 1) - lastReadIndex;
            if (nextRead == 0) {
                levelUnlockedLayout.setVisibility(View.VISIBLE);
                showInterstitial();
            } else {
                showCurrentQuestion();
            }


        } else {
            AppUtils.log("CUSTOM EXCEPTION", "topic not found with id = " + levelId);
        }
    }

    /**
     * Renders the question at lastReadIndex when that index is in range. showQuestion must run
     * first, because applyAnswerColor and the explanation read the question it stores. Every
     * display saves the index, so leaving and returning resumes at this question.
     */
    final void showCurrentQuestion() {

        if (questions != null && lastReadIndex < questions.size()) {

            // Same count as in loadLevel: 0 means this is the last question, so the completed text
            // replaces the remaining count.
            int nextRead = (questions.size() - 1) - lastReadIndex;
            if (nextRead == 0) {
                nextStatusText.setText(R.string.read_completed);
            } else {
                nextStatusText.setText(String.format("%d %s", nextRead, getString(R.string.next_read_status)));
            }
            showQuestion(questions.get(lastReadIndex));
            saveLastRead(lastReadIndex);
            applyAnswerColor(Integer.valueOf(question.getAnswer()));
            explanationText.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getExplanation()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
        }


    }

    /**
     * Uses the same layout as practice mode but sets no click listeners on the options, since
     * nothing is answered here. Text containing --- is split into collapsible detail and question.
     * Options 3 and 4 are hidden when empty.
     */
    private void showQuestion(Question question) {
        this.question = question;
        AppUtils.log("question id ", " " + this.question.getId());
        if (question.getQuestion().contains("---")) {
            String parts[] = question.getQuestion().split("---");
            showDetailsButton.setVisibility(View.VISIBLE);
            if (parts.length > 1) {
                questionText.setText(new SpannableString(Html.fromHtml(fixImageTags(parts[1]), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            }
            detailText.setText(new SpannableString(Html.fromHtml(fixImageTags(parts[0]), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            detailText.setVisibility(View.GONE);
            showDetailsButton.setText(R.string.show_details);
            showDetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailText.getVisibility() == View.VISIBLE) {
                        detailText.setVisibility(View.GONE);
                        showDetailsButton.setText(R.string.show_details);
                    } else {
                        detailText.setVisibility(View.VISIBLE);
                        showDetailsButton.setText(R.string.hide_details);
                    }
                }
            });
        } else {

            questionText.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getQuestion()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            showDetailsButton.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        }
        questionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ReadActivity.this);
                dialog.setContentView(R.layout.layout_picture_view);
                WebView webView = dialog.findViewById(R.id.picture_view);
                webView.setInitialScale(1);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.loadDataWithBaseURL(null, "<html><body>" + fixImageTags(question.getQuestion()) + "</body></html>", "text/html", "utf-8", null);
                dialog.show();
            }
        });

        if (!TextUtils.isEmpty(question.getOption1())) {
            option1Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getOption1()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
        }

        if (!TextUtils.isEmpty(question.getOption2())) {
            option2Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getOption2()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
        }

        if (!TextUtils.isEmpty(question.getOption3())) {
            option3Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getOption3()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            option3Layout.setVisibility(View.VISIBLE);
        } else {
            option3Layout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(question.getOption4())) {
            option4Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getOption4()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            option4Layout.setVisibility(View.VISIBLE);
        } else {
            option4Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all four backgrounds first, because the layouts are reused from question to question,
     * then colours the correct one. Values outside 1 to 4 leave none coloured.
     */
    private void applyAnswerColor(int correct) {
        option1Layout.setBackgroundColor(Color.TRANSPARENT);
        option2Layout.setBackgroundColor(Color.TRANSPARENT);
        option3Layout.setBackgroundColor(Color.TRANSPARENT);
        option4Layout.setBackgroundColor(Color.TRANSPARENT);
        switch (correct) {
            case 1:
                option1Layout.setBackgroundColor(AppUtils.getColor(ReadActivity.this, R.color.correct));
                break;
            case 2:
                option2Layout.setBackgroundColor(AppUtils.getColor(ReadActivity.this, R.color.correct));
                break;
            case 3:
                option3Layout.setBackgroundColor(AppUtils.getColor(ReadActivity.this, R.color.correct));
                break;
            case 4:
                option4Layout.setBackgroundColor(AppUtils.getColor(ReadActivity.this, R.color.correct));
                break;
        }
    }

    /**
     * Stores the index on the level in a Realm transaction, fetching the level again through the
     * transaction's realm.
     */
    final void saveLastRead(final int lastReadQuestionIndex) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                TopicLevel topicLevel = realm.where(TopicLevel.class).equalTo("id", levelId).findFirst();
                topicLevel.setLastReadQuestion(lastReadQuestionIndex);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Premium users never get the ad, and others get it only when one has finished loading.
        // The screen closes either way.
        if (!ExamPreferences.getInstance(this).isPremiumUser()) {
            // Show an ad
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        super.onBackPressed();
    }
}
