/*
 * Runs a practice session over one topic level stored in Realm, moving each question between new,
 * wrong, review and master states as the user answers. onCreate reads the level id and calls
 * loadLevel, which either ends the round or shows a random NEW question through loadNextQuestion
 * and showQuestion. An option tap goes to onClick, which colours the answer, shows the
 * explanation, saves the new state and redraws the progress bar. The next layout then asks for
 * another question. When no non-master question remains, mastered questions are demoted, the level
 * is flagged completed and the completed layout appears.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnolio.exams.ExamConstants;
import com.velnolio.exams.enums.QuestionState;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;
import com.velnolio.exams.utils.RalewayTextView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Random;

public class PracticeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Id of the TopicLevel to practise, taken from the intent extra. resetLevelQuestions and
     * markLevelCompleted query by it directly rather than through topicLevel.
     */
    private long levelId;
    /**
     * Pool that loadNextQuestion draws from. It starts as the level's NEW questions; once that is
     * empty it becomes every question not yet MASTER.
     */
    private RealmResults<Question> questions;
    /**
     * Filled on the first loadLevel and reused afterwards, including after replay.
     */
    TopicLevel topicLevel;
    private TextView statusText, titleStatusText, nextStatusText;
    LinearLayout nextLayout;
    LinearLayout option1Layout, option2Layout, option3Layout, option4Layout, explanationLayout;
    RalewayTextView detailText;
    private RalewayTextView option1Text, option2Text, option3Text, option4Text, questionText, explanationText;
    private TextView backToButton, replayButton;
    TextView showDetailsButton;
    private RelativeLayout statusLayout;
    RelativeLayout levelUnlockedLayout;
    /**
     * Question on screen. onClick reads its answer and state, and updateQuestionState finds the
     * stored row by its id.
     */
    private Question question;
    /**
     * Set by onClick so that further option taps are ignored until the next layout clears it.
     */
    boolean answered;
    private int selectedOption = 0; //1=A; 2=B; 3=C; 4=D;
    private Random random = new Random();
    /**
     * Position shown last, so pickRandomIndex can avoid showing the same position twice in a row.
     */
    private int lastIndex = 0;
    /**
     * Bar that updateProgress fills with four weighted coloured segments.
     */
    private LinearLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);

        initToolbarWithHomeUp();
        createInterstitialAd(this);
        nextLayout = findViewById(R.id.next_layout);
        progressLayout = findViewById(R.id.progress_layout);
        nextLayout.setVisibility(View.GONE);
        statusText = findViewById(R.id.status);
        titleStatusText = findViewById(R.id.title_status);
        nextStatusText = findViewById(R.id.next_status);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing answered first lets option taps count again for the next question. The
                // backgrounds are reset because onClick coloured them.
                answered = false;
                option1Layout.setBackgroundColor(Color.TRANSPARENT);
                option2Layout.setBackgroundColor(Color.TRANSPARENT);
                option3Layout.setBackgroundColor(Color.TRANSPARENT);
                option4Layout.setBackgroundColor(Color.TRANSPARENT);
                loadNextQuestion();
                nextLayout.setVisibility(View.GONE);
                explanationLayout.setVisibility(View.GONE);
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

        statusLayout = findViewById(R.id.status_layout);

        levelUnlockedLayout = findViewById(R.id.level_unlocked_layout);
        backToButton = findViewById(R.id.back_to);
        replayButton = findViewById(R.id.replay_level);
        backToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Replay puts every question back to NEW and reloads. topicLevel is already cached, so
        // loadLevel goes straight to the NEW pool.
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelUnlockedLayout.setVisibility(View.GONE);
                resetQuestionsToNew();
                loadLevel();
            }
        });

        setupAdView();
        // levelId must be read before loadLevel, which looks the level up by it. An intent
        // without the extra gives 0.
        levelId = getIntent().getLongExtra("practice_level", 0L);
        loadLevel();
        loadInterstitialAd();
    }

    /**
     * Redraws the progress bar from the level's current state counts. Each segment has zero width
     * and a weight equal to its count, and the weight sum is the total, so widths are
     * proportional. With 2 master, 1 review, 3 wrong and 4 new, the sum is 10 and the segments
     * take 20%, 10%, 30% and 40%. The old segments are removed first so that repeated calls don't
     * stack bars.
     */
    private void updateProgress() {
        int newCount = topicLevel.getQuestions().where().equalTo("state", QuestionState.NEW.getValue()).findAll().size();
        int wrongCount = topicLevel.getQuestions().where().equalTo("state", QuestionState.WRONG.getValue()).findAll().size();
        int reviewCount = topicLevel.getQuestions().where().equalTo("state", QuestionState.REVIEW.getValue()).findAll().size();
        int masterCount = topicLevel.getQuestions().where().equalTo("state", QuestionState.MASTER.getValue()).findAll().size();

        float totalWeight = masterCount + reviewCount + wrongCount + newCount;

        RelativeLayout greenLayout = new RelativeLayout(this);
        greenLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, masterCount));
        greenLayout.setBackgroundColor(AppUtils.getColor(this, R.color.correct));

        RelativeLayout yellowLayout = new RelativeLayout(this);
        yellowLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, reviewCount));
        yellowLayout.setBackgroundColor(AppUtils.getColor(this, R.color.review));

        RelativeLayout redLayout = new RelativeLayout(this);
        redLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, wrongCount));
        redLayout.setBackgroundColor(AppUtils.getColor(this, R.color.wrong));

        RelativeLayout whiteLayout = new RelativeLayout(this);
        whiteLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, newCount));
        whiteLayout.setBackgroundColor(AppUtils.getColor(this, R.color.white));

        progressLayout.removeAllViews();
        progressLayout.setWeightSum(totalWeight);
        progressLayout.addView(greenLayout);
        progressLayout.addView(yellowLayout);
        progressLayout.addView(redLayout);
        progressLayout.addView(whiteLayout);

        // Questions still short of MASTER. With 10 questions and 2 mastered, the label reads 8
        // followed by the next_status text; 0 shows the completed message instead.
        int nextQuestion = topicLevel.getQuestions().size() - masterCount;
        if (nextQuestion == 0) {
            nextStatusText.setText(R.string.master_completed);
        } else {
            nextStatusText.setText(String.format("%d %s", nextQuestion, getString(R.string.next_status)));
        }
    }

    /**
     * Looks the level up once, sets the toolbar title from its topic and level names, then either
     * finishes the round or starts practising the NEW pool. The completion test compares the
     * MASTER count with the total, so a level with no questions also counts as finished. When the
     * id matches no level, only a log line is written and the screen stays unfilled.
     */
    final void loadLevel() {


        if (topicLevel == null)
            topicLevel = realm.where(TopicLevel.class).equalTo("id", levelId).findFirst();

        if (topicLevel != null) {
            String name = topicLevel.getTopic().trim() + " " + topicLevel.getLevel().trim();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(AppUtils.formatTopicName(name));
            }

            /**
             * If all questions are master, show level completed layout
             */
            if (topicLevel.getQuestions().where().equalTo("state", QuestionState.MASTER.getValue()).findAll().size() == topicLevel.getQuestions().where().findAll().size()) {
                // Demotion runs before the completed flag is set, so the next round starts from
                // NEW and REVIEW questions. This branch neither fills questions nor redraws
                // progress.
                resetLevelQuestions();
                markLevelCompleted();
                levelUnlockedLayout.setVisibility(View.VISIBLE);
                showInterstitial();
            } else {
                // The round begins with NEW questions only. updateProgress runs before the first
                // question is shown so the bar matches the stored states.
                questions = topicLevel.getQuestions().where().equalTo("state", QuestionState.NEW.getValue()).findAll();
                updateProgress();
                loadNextQuestion();
            }

        } else {
            AppUtils.log("CUSTOM EXCEPTION", "topic not found with id = " + levelId);
        }
    }


    /**
     * Sets the completed flag inside a Realm transaction. The level is fetched again through the
     * transaction's realm rather than taken from the cached topicLevel.
     */
    private void markLevelCompleted() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                TopicLevel topicLevel = realm.where(TopicLevel.class).equalTo("id", levelId).findFirst();
                topicLevel.setCompleted(true);
            }
        });
    }

    /**
     * Demotes every MASTER question of this level for the next round. A count at or above
     * ExamConstants.MASTER_ANSWERED sends a question back to NEW, anything lower to REVIEW. Questions
     * are matched by a chapter equal to levelId, not through topicLevel.
     */
    private void resetLevelQuestions() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only MASTER rows whose chapter equals levelId are touched. Their number is
                // logged.
                RealmResults<Question> completedQuestions = realm.where(Question.class).equalTo("state", QuestionState.MASTER.getValue()).equalTo("chapter", levelId).findAll();
                AppUtils.log("Completed Questions", String.valueOf(completedQuestions.size()));
                for (Question q : completedQuestions) {
                    QuestionState state;
                    if (q.getCount() >= ExamConstants.MASTER_ANSWERED) {
                        state = QuestionState.NEW;
                    } else {
                        state = QuestionState.REVIEW;
                    }
                    q.setState(state);

                }
            }
        });
    }


    /**
     * Shows a random question from the current pool while it has any. Once the pool is empty it is
     * refilled with every non-MASTER question, so WRONG and REVIEW questions come back after the
     * NEW ones run out. If even that query is empty, the round ends the same way as in loadLevel.
     */
    final void loadNextQuestion() {

        if (questions != null && questions.size() != 0) {
            int index = pickRandomIndex();
            showQuestion(questions.get(index));
        } else {
            questions = topicLevel.getQuestions().where()
                    .notEqualTo("state", QuestionState.MASTER.getValue())
                    .findAll();
            if (questions == null || questions.size() == 0) {
                levelUnlockedLayout.setVisibility(View.VISIBLE);
                resetLevelQuestions();
                markLevelCompleted();
                showInterstitial();
            } else {
                int index = pickRandomIndex();
                showQuestion(questions.get(index));
            }

        }
    }


    /**
     * Draws an index into questions and redraws while it equals lastIndex and more than one
     * question remains. With 3 questions and lastIndex 1, it retries until it gets 0 or 2. With
     * one question it returns 0 even if that repeats. lastIndex holds only a position, so after
     * the pool is refilled it may steer away from a different question.
     */
    private int pickRandomIndex() {
        int index = randomInRange(0, questions.size() - 1);
        while (lastIndex == index && questions.size() > 1) {
            index = randomInRange(0, questions.size() - 1);
        }
        lastIndex = index;
        return index;
    }

    /**
     * Returns a value from 0 through max inclusive, because nextInt excludes its bound: max 4
     * gives 0 to 4.
     */
    private int randomInRange(int min, int max) {
        return random.nextInt(max + 1);
    }

    /**
     * Fills the question and option views for one question and sets the status banner from its
     * stored state. Text containing --- is split in two. The part before the marker becomes
     * collapsible detail, the part after becomes the question, and the details button toggles the
     * detail. Tapping the question opens a dialog whose WebView renders the whole text, detail
     * included.
     */
    private void showQuestion(Question question) {
        this.question = question;
        applyStateColor(this.question.getState());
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
                final Dialog dialog = new Dialog(PracticeActivity.this);
                dialog.setContentView(R.layout.layout_picture_view);
                WebView webView = dialog.findViewById(R.id.picture_view);
                webView.setInitialScale(1);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.loadDataWithBaseURL(null, "<html><body>" + fixImageTags(question.getQuestion()) + "</body></html>", "text/html", "utf-8", null);
                dialog.show();
            }
        });

        // Tags 1 to 4 are the numbers onClick compares with the stored answer. Options 1 and 2 are
        // not hidden here, while 3 and 4 are hidden when empty, which allows questions with two or
        // three options.
        if (!TextUtils.isEmpty(question.getOption1())) {

            option1Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getOption1()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            option1Text.setTag(1);
            option1Text.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(question.getOption2())) {

            option2Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getOption2()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            option2Text.setTag(2);
            option2Text.setOnClickListener(this);
        }

        if (!TextUtils.isEmpty(question.getOption3())) {

            option3Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getOption3()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            option3Layout.setVisibility(View.VISIBLE);
            option3Text.setTag(3);
            option3Text.setOnClickListener(this);
        } else {
            option3Layout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(question.getOption4())) {

            option4Text.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getOption4()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            option4Layout.setVisibility(View.VISIBLE);
            option4Text.setTag(4);
            option4Text.setOnClickListener(this);
        } else {
            option4Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the banner colour and texts for a state. MASTER and REVIEW share the green reviewing
     * look. Any value that is not MASTER, WRONG or REVIEW, NEW included, gets grey.
     */
    private void applyStateColor(int state) {
        if (state == QuestionState.MASTER.getValue()) {
            statusLayout.setBackgroundColor(AppUtils.getColor(this, R.color.green_100));
            setStatusTexts(R.string.title_review, R.string.status_reviewing);
        } else if (state == QuestionState.WRONG.getValue()) {
            statusLayout.setBackgroundColor(AppUtils.getColor(this, R.color.red_100));
            setStatusTexts(R.string.title_wrong, R.string.status_wrong);
        } else if (state == QuestionState.REVIEW.getValue()) {
            statusLayout.setBackgroundColor(AppUtils.getColor(this, R.color.green_100));
            setStatusTexts(R.string.title_review, R.string.status_reviewing);
        } else {
            statusLayout.setBackgroundColor(AppUtils.getColor(this, R.color.grey_100));
            setStatusTexts(R.string.title_new, R.string.status_new);
        }
    }

    private void setStatusTexts(int title, int status) {
        titleStatusText.setText(getString(title));
        statusText.setText(getString(status));
    }


    /**
     * Writes the state to the stored question found by the current question's id, in a manual
     * transaction. If no row matches, the transaction commits with no change.
     */
    private void updateQuestionState(QuestionState state) {
        realm.beginTransaction();
        Question question = realm.where(Question.class).equalTo("id", this.question.getId()).findFirst();
        if (question != null) {
            question.setState(state);
        }
        realm.commitTransaction();
    }


    /**
     * Handles an option tap while the current question is still unanswered. The tag is compared
     * with the stored answer, which is parsed from text. A wrong choice is painted red and the
     * correct one green. Then the explanation is revealed, the new state is saved and the progress
     * bar is redrawn.
     */
    @Override
    public void onClick(View v) {
        if ((v.getId() == R.id.tv_option1 || v.getId() == R.id.tv_option2 || v.getId() == R.id.tv_option3 || v.getId() == R.id.tv_option4) && !answered) {
            /**
             * user selected correct answer
             */
            if ((int) v.getTag() == Integer.valueOf(question.getAnswer())) {
                highlightCorrectOption((int) v.getTag());
            } else {
                int selected = (int) v.getTag();
                int correct = Integer.valueOf(question.getAnswer());
                /**
                 * All the wrong and correct background colors need to be set
                 */
                switch (selected) {
                    case 1:
                        option1Layout.setBackgroundColor(AppUtils.getColor(PracticeActivity.this, R.color.wrong));
                        highlightCorrectOption(correct);
                        break;
                    case 2:
                        option2Layout.setBackgroundColor(AppUtils.getColor(PracticeActivity.this, R.color.wrong));
                        highlightCorrectOption(correct);
                        break;
                    case 3:
                        option3Layout.setBackgroundColor(AppUtils.getColor(PracticeActivity.this, R.color.wrong));
                        highlightCorrectOption(correct);
                        break;
                    case 4:
                        option4Layout.setBackgroundColor(AppUtils.getColor(PracticeActivity.this, R.color.wrong));
                        highlightCorrectOption(correct);
                        break;
                }

            }
            /**
             * User has answered. Next layout needs to be shown.
             * Also update question state
             */
            nextLayout.setVisibility(View.VISIBLE);
            explanationText.setText(new SpannableString(Html.fromHtml(fixImageTags(question.getExplanation()), getImageGetter(), null)), TextView.BufferType.SPANNABLE);
            explanationLayout.setVisibility(View.VISIBLE);
            // Kept for the state switch below, which compares it with the answer again.
            selectedOption = (int) v.getTag();
            /**
             * update question state. New -> Master/Wrong, Wrong -> Review/Wrong, Review -> Master/Wrong
             */

            int question_state = question.getState();
            switch (question_state) {
                case 0: // new
                    if (Integer.valueOf(question.getAnswer()) == selectedOption) {
                        updateQuestionState(QuestionState.MASTER);
                        // applyStateColor sets the new colour, then setStatusTexts replaces its
                        // texts with ones describing the transition.
                        applyStateColor(QuestionState.MASTER.getValue());
                        setStatusTexts(R.string.title_selected_correct, R.string.status_new_to_master);
                    } else {
                        updateQuestionState(QuestionState.WRONG);
                        applyStateColor(QuestionState.WRONG.getValue());
                        setStatusTexts(R.string.title_selected_wrong, R.string.status_new_to_wrong);
                    }
                    break;
                case 1: // wrong
                    if (Integer.valueOf(question.getAnswer()) == selectedOption) {
                        updateQuestionState(QuestionState.REVIEW);
                        applyStateColor(QuestionState.REVIEW.getValue());
                        setStatusTexts(R.string.title_selected_correct, R.string.status_wrong_to_review);
                    } else {
                        updateQuestionState(QuestionState.WRONG);
                        applyStateColor(QuestionState.WRONG.getValue());
                        setStatusTexts(R.string.title_selected_wrong, R.string.status_new_to_wrong);
                    }
                    break;
                case 2: // review
                    if (Integer.valueOf(question.getAnswer()) == selectedOption) {
                        updateQuestionState(QuestionState.MASTER);
                        applyStateColor(QuestionState.MASTER.getValue());
                        setStatusTexts(R.string.title_selected_correct, R.string.status_reviewing_to_master);
                    } else {
                        updateQuestionState(QuestionState.WRONG);
                        applyStateColor(QuestionState.WRONG.getValue());
                        setStatusTexts(R.string.title_selected_wrong, R.string.status_reviewing_to_wrong);
                    }
                    break;
                default:
                    AppUtils.log("CUSTOM EXCEPTION", "Question with state master should never load in practice.");
                    break;
            }

            // Redrawn right away so the state just saved shows in its segment.
            updateProgress();

            final ScrollView scrollView = findViewById(R.id.question_scroll);
            // Posted so the scroll runs after the newly visible explanation has been laid out.
            // Scrolling at once would stop short of it.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        // Set on every call, including later taps that do nothing else. Only the next layout
        // clears it.
        answered = true;
    }

    /**
     * Paints the correct option's layout green. Values outside 1 to 4 colour nothing.
     */
    private void highlightCorrectOption(int correct) {
        switch (correct) {
            case 1:
                option1Layout.setBackgroundColor(AppUtils.getColor(PracticeActivity.this, R.color.correct));
                break;
            case 2:
                option2Layout.setBackgroundColor(AppUtils.getColor(PracticeActivity.this, R.color.correct));
                break;
            case 3:
                option3Layout.setBackgroundColor(AppUtils.getColor(PracticeActivity.this, R.color.correct));
                break;
            case 4:
                option4Layout.setBackgroundColor(AppUtils.getColor(PracticeActivity.this, R.color.correct));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the activity finishes.
        showInterstitial();
        super.onBackPressed();
    }

    // Puts every question of the level back to the new state.
    private void resetQuestionsToNew() {
        // Works on the cached topicLevel's questions, unlike resetLevelQuestions, which matches by
        // chapter. Replay relies on this putting MASTER, WRONG and REVIEW questions alike back to
        // NEW.
        realm.beginTransaction();
        for (Question question : topicLevel.getQuestions().where().findAll()) {
            question.setState(QuestionState.NEW);
        }
        realm.commitTransaction();
    }
}
