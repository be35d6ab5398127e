/*
 * Robolectric tests of the practice flow on the second topic's first level: level lists, answer
 * colours, state changes stored in Realm, progress text and bar, completion and replay. Questions
 * are looked up in Realm by id, or by the explanation the screen shows, so each assertion checks
 * the stored state after a tap and not only the screen. One test rewrites the bundled data asset
 * into the files directory before launch, so the app starts from changed counts and states.
 */
package com.velnolio.exams.read;

import static org.junit.Assert.*;

import android.view.*;
import android.widget.*;

import com.google.gson.*;
import com.velnolio.exams.ExamConstants;
import com.velnolio.exams.activities.*;
import com.velnolio.exams.activities.fragments.*;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.enums.QuestionState;
import com.velnolio.exams.uspostalexam.R;

import org.junit.Test;

import java.io.*;
import java.nio.file.*;
import java.util.*;

/** Practice on "forms completion" Level 1 (level 3), whose answers are all option 1. */
public class PracticeTest extends ReadCase {

    private static int stateOf(long id) {
        // findFirst gives null for an unknown id, so this throws when no question has that id.
        return BaseActivity.realm.where(Question.class).equalTo("id", id).findFirst().getState();
    }

    private static void answer(PracticeActivity p, int option) {
        // Index 0 is padding so option numbers match array positions; only 1 and 2 are valid, and
        // any other value throws.
        click(p.findViewById(new int[]{0, R.id.tv_option1, R.id.tv_option2}[option]));
    }

    @Test
    public void practiceTabOpensLevelsWithProgress() {
        MainActivity main = launchApp();
        // Switches to the practice tab before reading rows; row 1 is the topic used throughout.
        tab(main, 1);
        View topic = row(main, MainPracticeFragment.class, 1);
        assertEquals("Forms Completion", text(topic, R.id.tv_levels));
        assertEquals("0 of 2  levels completed", text(topic, R.id.tv_count));
        click(topic);
        LearnActivity learn = opened(main, LearnActivity.class);
        View open = row(learn, PracticeFragment.class, 0), locked = row(learn, PracticeFragment.class, 1);
        assertEquals("0  of  6  questions mastered", text(open, R.id.tv_count));
        // Before any answer the open level shows neither a lock nor a check, while the second
        // level shows the lock.
        assertFalse(shown(open, R.id.ic_lock) || shown(open, R.id.ic_check));
        assertEquals("0  of  3  questions mastered", text(locked, R.id.tv_count));
        assertTrue(shown(locked, R.id.ic_lock));
        click(open);
        PracticeActivity p = opened(learn, PracticeActivity.class);
        assertEquals("Forms Completion Level 1", p.getSupportActionBar().getTitle());
        assertEquals(p.getString(R.string.title_new), text(p, R.id.title_status));
    }

    @Test
    public void practisingMastersTheLevel() {
        MainActivity main = launchApp();
        PracticeActivity p = practise(main, 1);
        // left is the number of questions still to master after this answer, 5 down to 0; options
        // 3 and 4 are hidden only on the question starting "Where does the sender".
        for (int left = 5; left >= 0; left--) {
            assertEquals(!text(p, R.id.tv_question).startsWith("Where does the sender"),
                    shown(p, R.id.option_layout3) || shown(p, R.id.option_layout4));
            answer(p, 1);
            assertEquals(colour(R.color.correct), color(p, R.id.option_layout1));
            assertTrue(shown(p, R.id.explanation_layout));
            assertEquals(QuestionState.MASTER.getValue(), answered(p).getState());
            assertEquals(left == 0 ? p.getString(R.string.master_completed)
                    : left + " " + p.getString(R.string.next_status), text(p, R.id.next_status));
            LinearLayout bar = p.findViewById(R.id.progress_layout);
            // The first child of the progress bar has a weight equal to questions mastered: 1
            // after the first answer, 6 after the last.
            assertEquals(6 - left, ((LinearLayout.LayoutParams) bar.getChildAt(0).getLayoutParams()).weight, 0);
            click(p.findViewById(R.id.next_layout));
        }
        // After the sixth answer the unlock panel shows, and the home row already counts the level
        // as completed.
        assertTrue(shown(p, R.id.level_unlocked_layout));
        assertEquals("1 of 2  levels completed", text(row(main, MainPracticeFragment.class, 1), R.id.tv_count));

        // Replay hides the panel and puts questions 10 to 15 back to NEW, so 6 are left again.
        click(p.findViewById(R.id.replay_level));
        assertFalse(shown(p, R.id.level_unlocked_layout));
        assertEquals("6 " + p.getString(R.string.next_status), text(p, R.id.next_status));
        for (long id = 10; id <= 15; id++) assertEquals(QuestionState.NEW.getValue(), stateOf(id));
    }

    /** NEW to WRONG, then once the NEW pool is empty WRONG to WRONG / REVIEW, REVIEW to WRONG / MASTER. */
    @Test
    public void answersMoveQuestionStates() {
        PracticeActivity p = practise(launchApp(), 1);
        // A wrong first pick colours option 2 wrong and option 1 correct, and stores the question
        // as WRONG.
        answer(p, 2);
        assertEquals(colour(R.color.wrong), color(p, R.id.option_layout2));
        assertEquals(colour(R.color.correct), color(p, R.id.option_layout1));
        long missed = answered(p).getId();
        assertEquals(QuestionState.WRONG.getValue(), stateOf(missed));
        assertEquals(p.getString(R.string.status_new_to_wrong), text(p, R.id.status));
        // Five correct answers use up the NEW pool, so every later question is the missed one.
        for (int i = 0; i < 5; i++) {
            click(p.findViewById(R.id.next_layout));
            answer(p, 1);
        }
        // picks, states and texts are read by the same index: pick 2 on the WRONG question keeps
        // it WRONG, then pick 1 moves it to REVIEW, and so on up to MASTER.
        int[] picks = {2, 1, 2, 1, 1};
        QuestionState[] states = {QuestionState.WRONG, QuestionState.REVIEW, QuestionState.WRONG,
                QuestionState.REVIEW, QuestionState.MASTER};
        int[] texts = {R.string.status_new_to_wrong, R.string.status_wrong_to_review,
                R.string.status_reviewing_to_wrong, R.string.status_wrong_to_review,
                R.string.status_reviewing_to_master};
        for (int i = 0; i < picks.length; i++) {
            click(p.findViewById(R.id.next_layout));
            answer(p, picks[i]);
            assertEquals(missed, answered(p).getId());
            assertEquals(states[i].getValue(), stateOf(missed));
            assertEquals(p.getString(texts[i]), text(p, R.id.status));
        }
    }

    @Test
    public void answeredQuestionLeavesTheNewPool() {
        PracticeActivity p = practise(launchApp(), 1);
        // Six distinct ids after six wrong answers show that no question repeats while the title
        // says NEW; the title then turns to WRONG.
        Set<Long> seen = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            assertEquals(p.getString(R.string.title_new), text(p, R.id.title_status));
            answer(p, 2);
            seen.add(answered(p).getId());
            click(p.findViewById(R.id.next_layout));
        }
        assertEquals(6, seen.size());
        assertEquals(p.getString(R.string.title_wrong), text(p, R.id.title_status));
    }

    /** At completion the level's questions go to NEW at MASTER_ANSWERED answers, else to REVIEW; other levels stay. */
    @Test
    public void completionResetsByMasterAnswered() throws Exception {
        // Parses the bundled asset as JSON, then gives the tenth stored question a count of
        // MASTER_ANSWERED and the first one the MASTER state.
        JsonObject store = JsonParser.parseReader(new InputStreamReader(
                context().getAssets().open("data/postal_db.realm"))).getAsJsonObject();
        JsonArray questions = store.getAsJsonObject("tables").getAsJsonArray(Question.class.getName());
        questions.get(9).getAsJsonObject().addProperty("count", ExamConstants.MASTER_ANSWERED);
        questions.get(0).getAsJsonObject().addProperty("state", QuestionState.MASTER.getValue());
        // Written to the files directory before launch, so the app reads the edited data.
        Files.write(new File(context().getFilesDir(), "postal_db.realm").toPath(), store.toString().getBytes());

        PracticeActivity p = practise(launchApp(), 1);
        for (int i = 0; i < 6; i++) {
            answer(p, 1);
            click(p.findViewById(R.id.next_layout));
        }
        assertTrue(shown(p, R.id.level_unlocked_layout));
        // Id 10, which had reached MASTER_ANSWERED, returns to NEW, 11 to 15 go to REVIEW, and
        // question 1 keeps MASTER.
        assertEquals(QuestionState.NEW.getValue(), stateOf(10));
        for (long id = 11; id <= 15; id++) assertEquals(QuestionState.REVIEW.getValue(), stateOf(id));
        assertEquals(QuestionState.MASTER.getValue(), stateOf(1));
    }
}
