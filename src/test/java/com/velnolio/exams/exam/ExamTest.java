/*
 * Drives the exam screens end to end on the seeded question database. Each test opens the Test
 * tab, draws an exam through start, then answers, skips, idles the main looper to move the exam
 * clock, or rebuilds activities to mimic leaving and returning. Checks read both the screens and
 * the newest CustomExam stored in Realm, so they show what each action saves. The first topic
 * holds ids 1 to 9, and without the premium product only the first six of each topic are drawn.
 */
package com.velnolio.exams.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Store;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.ExamActivity;
import com.velnolio.exams.activities.ResultExamActivity;
import com.velnolio.exams.activities.ReviewActivity;
import com.velnolio.exams.activities.ReviewDetailActivity;
import com.velnolio.exams.activities.StatisticsActivity;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.enums.QuestionState;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Custom exams from the home screen's Test tab: build, take, resume, result, review, statistics. */
public class ExamTest extends ExamTestCase {

    @Test
    public void startDrawsTheExamFromTheTestTabAndOpensIt() {
        testTab();
        ((SeekBar) tab.findViewById(R.id.time_bar)).setProgress(5);
        // Ten new questions from both topics; time bar progress 5 is expected to give 14:59, where
        // the untouched bar gives 09:59 in the restart test.
        ExamActivity activity = open(start(10, BOTH, R.id.cb_new));
        assertEquals("[Address Checking, Forms Completion]", latest().getTopics());
        assertEquals("[NEW]", latest().getFilters());
        // Ten distinct ids from the twelve new questions the two topics offer without premium.
        assertEquals(10, ids().stream().distinct().count());
        for (AnsweredQuestion question : latest().getQuestions()) {
            assertEquals(0, question.getAnswer());
            // Ids start at 1 and each topic holds nine, so (id - 1) % 9 is the place within a
            // topic; below 6 means one of the first six. Id 7 gives 6 and would fail, id 12 gives
            // 2 and passes.
            assertTrue((question.getQuestion().getId() - 1) % 9 < 6);
        }
        assertEquals("1/10", text(activity, R.id.question_count));
        assertEquals("14:59", text(activity, R.id.time));
    }

    @Test
    public void takingAnExamColoursSavesSkipsAndBookmarks() {
        testTab();
        ExamActivity activity = open(start(10, BOTH, R.id.cb_new));
        View view = screen(activity);
        // right % 4 + 1 always names another option in 1 to 4: right 4 gives 1, right 2 gives 3.
        int right = rightOption(activity), wrong = right % 4 + 1;
        click(view, OPTION[wrong]);
        assertEquals(colour(R.color.wrong), colour(view, LAYOUT[wrong]));
        assertEquals(colour(R.color.correct), colour(view, LAYOUT[right]));
        assertEquals(wrong, latest().getQuestions().get(0).getAnswer());
        // Segment weights in order right, wrong, unanswered: none right, one wrong, nine left.
        assertEquals("0.0 1.0 9.0", bar(view));
        click(view, R.id.next_layout);
        // Tapping the question text toggles the bookmark of the question shown, the second.
        click(view, R.id.tv_question);
        assertEquals("Question bookmarked", toast());
        assertTrue(latest().getQuestions().get(1).isBookmarked());
        click(view, R.id.tv_question);
        assertEquals("Bookmark removed", toast());
        assertFalse(latest().getQuestions().get(1).isBookmarked());
        // Leaves the second question skipped and moves on to the third.
        skip(activity, 1);
        assertEquals("3/10", text(activity, R.id.question_count));
        answer(activity, true);
        assertEquals(0, latest().getQuestions().get(1).getAnswer());
        // The skipped second question still counts as unanswered, so one right answer on the third
        // gives weights 1, 1 and 8.
        assertEquals("1.0 1.0 8.0", bar(view));
    }

    @Test
    public void unfinishedExamShowsResumePanelThatReopensItWhereItStands() {
        testTab();
        Intent started = start(10, BOTH, R.id.cb_new);
        // Home is paused and stopped before the exam opens, as when the exam covers it, so
        // restart().resume() later replays the return to it.
        home.pause().stop();
        ExamActivity activity = open(started);
        answer(activity, true);
        // Five seconds run on the exam clock, which resuming must keep.
        idleFor(5);
        activity.onBackPressed();
        exam.pause().stop().destroy();
        home.restart().resume();
        idle();
        // With an unfinished exam the tab hides its filters and shows the resume panel with that
        // exam's bar: one right, none wrong, nine left.
        assertEquals(View.GONE, tab.findViewById(R.id.filter_layout).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.resume_exam_layout).getVisibility());
        assertEquals("1.0 0.0 9.0", bar(tab));
        click(tab, R.id.resume_exam_layout);
        activity = next(home.get(), ExamActivity.class);
        assertEquals("2/10", text(activity, R.id.question_count));
        // The clock goes on from what was left, 09:59 less the five idled seconds, not from a
        // fresh ten minutes.
        assertEquals("09:54", text(activity, R.id.time));
    }

    @Test
    public void resultScoresTheExamAndLeadsToStatisticsAndRestart() {
        testTab();
        ExamActivity activity = open(start(10, BOTH, R.id.cb_new));
        // Thirty seconds pass before answering; the first eight answers are right and the last two
        // wrong.
        idleFor(30);
        for (int i = 0; i < 10; i++) answer(activity, i < 8);
        ResultExamActivity result = next(activity, ResultExamActivity.class);
        View view = screen(result);
        assertEquals("80%", text(result, R.id.tv_progress));
        assertEquals("8 2 0", counts(result));
        // With nothing skipped the skip card only shows a toast and opens no screen.
        click(view, R.id.skip_layout);
        assertEquals(string(R.string.no_questions_available), toast());
        assertNull(shadowOf(result).getNextStartedActivity());
        click(view, R.id.statistics_layout);
        next(result, StatisticsActivity.class);
        // Restart finishes the result screen and reopens the same exam, id 1, with all ten
        // questions unattempted and a full clock.
        click(view, R.id.restart);
        assertTrue(result.isFinishing());
        activity = next(result, ExamActivity.class);
        assertEquals(1, latest().getExamId());
        assertEquals(10, latest().getUnAttemptedCount());
        assertEquals("1/10", text(activity, R.id.question_count));
        assertEquals("09:59", text(activity, R.id.time));
    }

    @Test
    public void reviewListsTheExamAndItsDetailStepsThroughIt() {
        // finishedExam leaves six questions, and the review lists all of them.
        ResultExamActivity result = finishedExam();
        click(screen(result), R.id.review_exam);
        ReviewActivity review = next(result, ReviewActivity.class);
        RecyclerView list = review.findViewById(R.id.question_list);
        assertEquals(6, list.getAdapter().getItemCount());
        // Exam order is read from the stored exam rather than assumed, so the positions of
        // questions 5 and 6 are looked up.
        int passage = order().indexOf(5L), image = order().indexOf(6L);
        // Scrolling first gets the row at that position bound before its view holder is fetched.
        list.scrollToPosition(passage);
        idle();
        list.findViewHolderForAdapterPosition(passage).itemView.findViewById(R.id.question).performClick();
        ReviewDetailActivity detail = next(review, ReviewDetailActivity.class);
        View view = screen(detail);
        // The counter is 1-based, so position p shows as p+1 over 6.
        assertEquals((passage + 1) + "/6", text(detail, R.id.question_count));
        assertEquals(question(5).getExplanation(), text(detail, R.id.explanation_value));
        click(view, R.id.show_details);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_detail).getVisibility());
        // signum gives +1 or -1, so each step is one next or previous tap until question 6 is
        // shown.
        for (int i = passage; i != image; i += Integer.signum(image - passage))
            click(view, image > passage ? R.id.ic_next : R.id.ic_previous);
        assertEquals((image + 1) + "/6", text(detail, R.id.question_count));
        // Tapping the question text of question 6 opens a dialog whose WebView is loaded with data
        // naming envelope.png.
        click(view, R.id.tv_question);
        WebView picture = ShadowDialog.getLatestDialog().findViewById(R.id.image_webview);
        assertTrue(shadowOf(picture).getLastLoadDataWithBaseURL().data.contains("envelope.png"));
    }

    @Test
    public void statisticsChartsEachExamAndARowOpensItsReview() {
        testTab();
        // Home is stopped once; each round starts an exam, answers one question right, then idles
        // 600 seconds so the ten-minute clock runs out and submits, before home is resumed.
        home.pause().stop();
        // The first round draws from address checking only, six questions.
        for (int[] topics : new int[][]{{0}, BOTH}) {
            open(start(10, topics, R.id.cb_new));
            answer(exam.get(), true);
            idleFor(600);
            home.restart().resume();
            idle();
        }
        click(tab, R.id.statistics_layout);
        StatisticsActivity statistics = next(home.get(), StatisticsActivity.class);
        RecyclerView list = statistics.findViewById(R.id.exam_list);
        // Row 0 holds the line chart; drawing it onto a bitmap canvas lets the shadow canvas
        // record the texts and circles it drew.
        View chart = list.getChildAt(0).findViewById(R.id.line_chart);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        // One circle per stored exam.
        assertEquals(2, shadowOf(canvas).getCirclePaintHistoryCount());
        // One of six right is 16.67%, drawn as 16, and one of ten is 10.
        assertTrue(drawn.containsAll(Arrays.asList("Score (%)", "16", "10")));

        // Position 2 is the older exam, after the chart row and the newer exam.
        list.scrollToPosition(2);
        idle();
        View older = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Topics: Address Checking", text(older, R.id.topics));
        assertEquals("Questions: NEW", text(older, R.id.filter));
        assertEquals("Time Taken: 09 min 59 sec", text(older, R.id.time_taken));
        // 16 matches the chart label for the same exam.
        assertEquals(16, ((ProgressBar) older.findViewById(R.id.progress_correct)).getProgress());
        older.findViewById(R.id.main_layout).performClick();
        // The row opens the review of that exam, with its six questions.
        RecyclerView questions = next(statistics, ReviewActivity.class).findViewById(R.id.question_list);
        assertEquals(6, questions.getAdapter().getItemCount());
    }

    @Test
    public void drawTakesChosenTopicsAndStatesFromUnlockedLevelsOrSaysWhy() {
        testTab();
        // In one transaction, the question whose id equals a state's value is given that state,
        // for WRONG, REVIEW and MASTER.
        BaseActivity.realm.executeTransaction(realm -> {
            for (QuestionState state : Arrays.asList(QuestionState.WRONG, QuestionState.REVIEW, QuestionState.MASTER))
                question(state.getValue()).setState(state);
        });
        // Ticks are toggles that stay set between calls of start; here no topic is ticked, so
        // Start warns and nothing opens.
        assertNull(start(10, NONE, R.id.cb_new));
        assertEquals(string(R.string.warning_select_content), toast());
        // Unticks the new-questions box ticked by the call before, so the next call has a topic
        // but no filter.
        click(tab, R.id.cb_new);
        assertNull(start(10, new int[]{1}));
        assertEquals(string(R.string.warning_select_filter), toast());
        // Topic row 1 stays ticked and only the wrong filter is added; none of that topic's
        // drawable questions matches.
        assertNull(start(10, NONE, R.id.cb_wrong));
        assertEquals("No Questions available for your filter.", toast());

        // Tapping rows 0 and 1 ticks the first topic and unticks the second, with the wrong filter
        // still on; ten are asked but only questions 1 and 2 match, so a toast says so and the
        // exam still opens.
        assertEquals(ExamActivity.class.getName(), start(10, BOTH).getComponent().getClassName());
        assertEquals(Arrays.asList(1L, 2L), ids());
        assertTrue(toast().startsWith("Total available questions are 2."));
        click(tab, R.id.cb_wrong);
        // Wrong unticked, new and mastered ticked, still on the first topic: questions 3 to 6
        // match.
        start(10, NONE, R.id.cb_new, R.id.cb_mastered);
        assertEquals(Arrays.asList(3L, 4L, 5L, 6L), ids());
    }

    @Test
    public void premiumDrawTakesLockedLevelsToo() {
        // With the product owned the draw also takes the locked level: all nine ids of the first
        // topic rather than 1 to 6.
        Store.ownProduct(string(R.string.sku_id));
        testTab();
        start(10, new int[]{0}, R.id.cb_new);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L), ids());
    }

    @Test
    public void endOfPassWithSkippedQuestionsOffersRevisitOrFinish() {
        testTab();
        ExamActivity activity = open(start(10, BOTH, R.id.cb_new));
        answer(activity, true);
        // One right answer and nine skips reach the end of the first pass, which brings up the
        // dialog.
        skip(activity, 9);
        finishDialog(true);
        // Revisiting goes back to the first skipped question, number 2.
        assertEquals("2/10", text(activity, R.id.question_count));
        skip(activity, 9);
        finishDialog(false);
        assertTrue(activity.isFinishing() && ExamPreferences.getInstance(activity).isExamCompleted());
        // Finishing stores the exam as completed with 1 right, 0 wrong and 9 skipped.
        assertEquals("1 0 9", counts(next(activity, ResultExamActivity.class)));
    }

    @Test
    public void timeLeftOutlastsPauseAndRotationThenRunningOutSubmits() {
        testTab();
        open(start(10, BOTH, R.id.cb_new));
        idleFor(5);
        exam.pause();
        // Five seconds have run; these sixty seconds pass while the exam is paused.
        idleFor(60);
        exam.resume();
        idle();
        // Only running time counts: 09:59 less five seconds, unchanged by the pause and by
        // recreating the activity.
        assertEquals("09:54", text(exam.get(), R.id.time));
        exam.recreate();
        assertEquals("09:54", text(exam.get(), R.id.time));
        // Ten more minutes run out the clock, which then shows the auto-submit message and opens
        // the result.
        idleFor(600);
        assertEquals(string(R.string.autosubmit_msg), text(exam.get(), R.id.time));
        next(exam.get(), ResultExamActivity.class);
    }

    @Test
    public void resultBands() {
        // storeExam writes into BaseActivity.realm, which the setup cleared, so the app is
        // launched first.
        launchApp();
        // Each case is {right, wrong, expected band} out of 20 answers, so each is worth 5%: 6 and
        // 7 give 30% and 35% on either side of the lower band edge, 15 and 16 give 75% and 80% on
        // either side of the upper one.
        int[][] cases = {{6, 3, R.string.need_improvement}, {7, 13, R.string.satisfactory},
                {15, 0, R.string.satisfactory}, {16, 4, R.string.great_performance}};
        for (int[] c : cases) {
            storeExam(c[0], c[1]);
            // Built without an intent, the result screen is expected to show the newest stored
            // exam, the one just added.
            ResultExamActivity result = Robolectric.buildActivity(ResultExamActivity.class).setup().get();
            assertEquals(c[0] * 5 + "%", text(result, R.id.tv_progress));
            assertEquals(string(c[2]), text(result, R.id.tv_status));
            // Skipped is the rest: for {7, 13} it is 20 - 7 - 13 = 0.
            assertEquals(c[0] + " " + c[1] + " " + (20 - c[0] - c[1]), counts(result));
        }
    }

    @Test
    public void cardsListTheirQuestionsAndDetailColoursChosenAndRightOptions() {
        ResultExamActivity result = finishedExam();
        // Cards in order right, wrong, skipped, each with the colour its rows carry.
        int[] cards = {R.id.correct_layout, R.id.wrong_layout, R.id.skip_layout}, colours = {R.color.correct, R.color.wrong, R.color.skip};
        for (int c = 0; c < 3; c++) {
            click(screen(result), cards[c]);
            ReviewActivity review = next(result, ReviewActivity.class);
            RecyclerView list = review.findViewById(R.id.question_list);
            // finishedExam leaves 1 right, 1 wrong and 4 skipped.
            assertEquals(c == 2 ? 4 : 1, list.getAdapter().getItemCount());
            assertEquals(colour(colours[c]), colour(list.getChildAt(0), R.id.status));
            list.getChildAt(0).findViewById(R.id.question).performClick();
            ReviewDetailActivity detail = next(review, ReviewDetailActivity.class);
            // Card c's first question is question c of the exam, since the first was answered
            // right, the second wrong and the rest skipped.
            assertOptionColours(detail, c);
            if (c == 2) {
                click(screen(detail), R.id.ic_next);
                assertEquals("2/4", text(detail, R.id.question_count));
                // The second skipped question is the fourth of the exam, index 3.
                assertOptionColours(detail, 3);
            }
        }
    }

    @Test
    public void aQuestionWithTwoOptionsHidesTheOthersInTheExamAndItsReview() {
        testTab();
        // Topic row 1 alone gives six questions, among them question 10, the one expected to show
        // only two options.
        ExamActivity activity = open(start(10, new int[]{1}, R.id.cb_new));
        List<Long> order = order();
        for (int i = 0; i < 12; i++) {
            // Two passes of six skips: after the first the dialog is told to revisit, after the
            // second to finish, so i % 6 is the position in exam order.
            assertEquals(order.get(i % 6) != 10, showsOption3Or4(activity));
            skip(activity, 1);
            if (i % 6 == 5) finishDialog(i == 5);
        }
        ResultExamActivity result = next(activity, ResultExamActivity.class);
        click(screen(result), R.id.review_exam);
        ReviewActivity review = next(result, ReviewActivity.class);
        ((RecyclerView) review.findViewById(R.id.question_list)).getChildAt(0).findViewById(R.id.question).performClick();
        ReviewDetailActivity detail = next(review, ReviewDetailActivity.class);
        for (int i = 0; i < 11; i++) {
            // The detail steps forward over positions 0 to 5, then back: at i = 6, after one
            // previous tap, it shows position 4, which is 10 - i.
            assertEquals(order.get(i < 6 ? i : 10 - i) != 10, showsOption3Or4(detail));
            click(screen(detail), i < 5 ? R.id.ic_next : R.id.ic_previous);
        }
    }

    /** A ticked topic stays ticked when its row is rebuilt, and draws no topic whose name holds its own. */
    @Test
    public void drawTakesOnlyTheTickedTopicsEvenWhenOneNameHoldsAnother() throws Exception {
        testTab();
        // topic is private on TopicLevel, so reflection renames the second topic's levels to a
        // name that holds "address checking".
        Field topic = TopicLevel.class.getDeclaredField("topic");
        topic.setAccessible(true);
        BaseActivity.realm.executeTransaction(realm -> {
            for (TopicLevel level : new ArrayList<>(realm.where(TopicLevel.class).equalTo("topic", "forms completion").findAll()))
                try {
                    topic.set(level, "address checking forms");
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
        });
        ListView list = tab.findViewById(R.id.topic_list);
        // Ticks only the first row.
        list.getChildAt(0).findViewById(R.id.check).performClick();
        // A freshly built row view for position 0 must still be ticked, so the tick is kept apart
        // from the row's view.
        CheckBox rebuilt = list.getAdapter().getView(0, null, list).findViewById(R.id.check);
        assertTrue(rebuilt.isChecked());
        start(10, NONE, R.id.cb_new);
        // Only the first topic's six drawable ids, none from the renamed topic.
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L), ids());
    }

    /** Resume with no exam stored: the timer, never set, runs out at once to an empty result. */
    @Test
    public void resumeWithoutAStoredExamEndsInAnEmptyResult() {
        // Marks an exam as unfinished while none is stored, so the tab offers the resume panel.
        ExamPreferences.getInstance(context()).setExamCompleted(false);
        testTab();
        click(tab, R.id.resume_exam_layout);
        ExamActivity activity = open(shadowOf(home.get()).getNextStartedActivity());
        // The exam screen finishes at once and marks the exam completed.
        assertTrue(activity.isFinishing() && ExamPreferences.getInstance(activity).isExamCompleted());
        next(activity, ResultExamActivity.class);
    }

    /** The six address-checking questions: the first answered right, the second wrong, the rest skipped. */
    private ResultExamActivity finishedExam() {
        testTab();
        // Topic row 0 alone with new questions gives ids 1 to 6.
        ExamActivity activity = open(start(10, new int[]{0}, R.id.cb_new));
        answer(activity, true);
        answer(activity, false);
        // Four skips end the first pass at the sixth question; the dialog is then told to finish.
        skip(activity, 4);
        finishDialog(false);
        return next(activity, ResultExamActivity.class);
    }

    /** Only the right option is coloured right, and the chosen one wrong if it is not the right one. */
    private static void assertOptionColours(ReviewDetailActivity detail, int index) {
        AnsweredQuestion question = latest().getQuestions().get(index);
        // The right answer is stored as an option number in text; an unanswered question keeps 0,
        // which matches no option.
        int right = Integer.parseInt(question.getQuestion().getAnswer());
        for (int option = 1; option <= 4; option++) {
            int shown = colour(screen(detail), LAYOUT[option]);
            assertEquals(option == right, shown == colour(R.color.correct));
            // A right choice shows only the right colour; a wrong choice adds the wrong colour on
            // the chosen option; a skip shows no wrong colour.
            assertEquals(option != right && option == question.getAnswer(), shown == colour(R.color.wrong));
        }
    }

    private static boolean showsOption3Or4(Activity activity) {
        return activity.findViewById(R.id.option_layout3).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.option_layout4).getVisibility() == View.VISIBLE;
    }

    private static String counts(Activity result) {
        // Right, wrong and skipped counts separated by spaces, such as "8 2 0".
        return text(result, R.id.correct) + " " + text(result, R.id.wrong) + " " + text(result, R.id.skip);
    }

    private static Question question(long id) {
        return BaseActivity.realm.where(Question.class).equalTo("id", id).findFirst();
    }

    /** A stored exam of 20 answers to question 1 (answer 1): right, wrong (2), the rest skipped. */
    private static void storeExam(int right, int wrong) {
        BaseActivity.realm.executeTransaction(realm -> {
            Number last = realm.where(CustomExam.class).max("examId");
            // examId is passed as the primary key: one past the highest, or 1 when no exam exists
            // and max gives null.
            CustomExam stored = realm.createObject(CustomExam.class, last == null ? 1 : last.intValue() + 1);
            for (int i = 0; i < 20; i++) {
                AnsweredQuestion answer = realm.createObject(AnsweredQuestion.class);
                answer.setQuestion(question(1));
                // For right 6 and wrong 3, answers 0 to 5 get 1, 6 to 8 get 2, and 9 to 19 get 0.
                answer.setAnswer(i < right ? 1 : i < right + wrong ? 2 : 0);
                stored.getQuestions().add(answer);
            }
        });
    }
}
