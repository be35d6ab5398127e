/*
 * Tests the read flow: topic and level rows, stepping through a level's questions, the details and
 * picture views, the completed panel, the saved position and locked levels. Navigation goes
 * through the ReadCase steps. A locked row is tapped with real touch events, because performClick
 * would ignore a disabled row. The premium case marks the product owned after newProcess and
 * before launch.
 */
package com.velnolio.exams.read;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import android.view.*;
import android.webkit.*;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Store;
import com.velnolio.exams.activities.*;
import com.velnolio.exams.activities.fragments.*;
import com.velnolio.exams.uspostalexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReadTest extends ReadCase {

    @Test
    public void readTabOpensTopicLevels() {
        MainActivity main = launchApp();
        View topic = row(main, MainReadFragment.class, 1);
        assertEquals("Forms Completion", text(topic, R.id.tv_levels));
        assertEquals("2 Levels | 9 Questions", text(topic, R.id.tv_count));
        click(topic);
        LearnActivity learn = opened(main, LearnActivity.class);
        assertEquals("Forms Completion", learn.getSupportActionBar().getTitle());
        Fragment levels = learn.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // Detaching and reattaching the levels fragment rebuilds its view, so the row checks below
        // run on a recreated list.
        learn.getSupportFragmentManager().beginTransaction().detach(levels).commitNow();
        learn.getSupportFragmentManager().beginTransaction().attach(levels).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View open = row(learn, ReadFragment.class, 0), locked = row(learn, ReadFragment.class, 1);
        assertEquals("Level 1", text(open, R.id.tv_levels));
        assertEquals(learn.getString(R.string.unlock_status), text(open, R.id.tv_count));
        assertFalse(shown(open, R.id.ic_lock));
        assertEquals("Level 2", text(locked, R.id.tv_levels));
        assertEquals(learn.getString(R.string.lock_status), text(locked, R.id.tv_count));
        assertTrue(shown(locked, R.id.ic_lock));
        click(open);
        ReadActivity read = opened(learn, ReadActivity.class);
        assertEquals("Forms Completion Level 1", read.getSupportActionBar().getTitle());
        // The first question has two options and the second has four.
        assertFalse(shown(read, R.id.option_layout3) || shown(read, R.id.option_layout4));
        click(read.findViewById(R.id.next_layout));
        assertTrue(shown(read, R.id.option_layout3) && shown(read, R.id.option_layout4));
    }

    @Test
    public void readingWalksTheLevelToItsEnd() {
        ReadActivity read = readLevel(launchApp(), 0);
        assertTrue(text(read, R.id.tv_question).contains("1234 N Main St"));
        assertEquals(colour(R.color.correct), color(read, R.id.option_layout1));
        assertEquals("Both lines match character for character.", text(read, R.id.explanation_value));
        // next_status counts the questions left, 5 on the first of six.
        assertEquals("5 " + read.getString(R.string.next_read_status), text(read, R.id.next_status));
        click(read.findViewById(R.id.next_layout));
        assertTrue(text(read, R.id.tv_question).contains("88 Oak Ridge Rd"));
        assertEquals(colour(R.color.correct), color(read, R.id.option_layout2));
        assertNotEquals(colour(R.color.correct), color(read, R.id.option_layout1));
        // Three more steps reach the fifth question, whose details stay hidden until show_details
        // is tapped.
        for (int i = 0; i < 3; i++) click(read.findViewById(R.id.next_layout));

        assertEquals("Which kind of difference counts as an address error?", text(read, R.id.tv_question));
        assertFalse(shown(read, R.id.tv_detail));
        click(read.findViewById(R.id.show_details));
        assertTrue(shown(read, R.id.tv_detail));
        assertEquals("A carrier compares addresses on a route list.", text(read, R.id.tv_detail));

        click(read.findViewById(R.id.next_layout));
        // On the last question the status reads completed, and tapping the question opens a dialog
        // whose web view loads HTML naming envelope.png.
        assertEquals(read.getString(R.string.read_completed), text(read, R.id.next_status));
        click(read.findViewById(R.id.tv_question));
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture.isShowing());
        WebView web = picture.findViewById(R.id.picture_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("envelope.png"));
        picture.dismiss();

        assertFalse(shown(read, R.id.level_unlocked_layout));
        // Next on the last question shows the unlocked panel, and replay goes back to the first
        // question.
        click(read.findViewById(R.id.next_layout));
        assertTrue(shown(read, R.id.level_unlocked_layout));
        click(read.findViewById(R.id.replay_level));
        assertFalse(shown(read, R.id.level_unlocked_layout));
        assertTrue(text(read, R.id.tv_question).contains("1234 N Main St"));
    }

    /** The saved index: the question left at, or the completed panel when left at the last. */
    @Test
    public void comingBackResumesAtTheSavedQuestion() {
        MainActivity main = launchApp();
        ReadActivity read = readLevel(main, 0);
        click(read.findViewById(R.id.next_layout));
        click(read.findViewById(R.id.next_layout));
        // Backing out after two steps saves index 2, so reopening shows the third question with 3
        // left.
        read.onBackPressed();
        read = readLevel(main, 0);
        assertTrue(text(read, R.id.tv_question).contains("415 Pine Ave"));
        assertEquals("3 " + read.getString(R.string.next_read_status), text(read, R.id.next_status));
        assertFalse(shown(read, R.id.level_unlocked_layout));
        // Three more steps reach the last question, and leaving there makes the level reopen on
        // the completed panel.
        for (int i = 0; i < 3; i++) click(read.findViewById(R.id.next_layout));
        read.onBackPressed();
        assertTrue(shown(readLevel(main, 0), R.id.level_unlocked_layout));
    }

    /** A user's tap (a touch, not performClick, which ignores a disabled view). */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp and the point (1,1) in the view's coordinates, so they
        // form a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockedLevelOpensOnlyForPremium() throws Exception {
        MainActivity main = launchApp();
        click(row(main, MainReadFragment.class, 0));
        LearnActivity learn = opened(main, LearnActivity.class);
        // Tapping the locked level starts nothing, on both the read tab and the practice tab.
        tap(row(learn, ReadFragment.class, 1));
        assertNull(shadowOf(learn).getNextStartedActivity());
        tab(main, 1);
        click(row(main, MainPracticeFragment.class, 0));
        learn = opened(main, LearnActivity.class);
        assertTrue(shown(row(learn, PracticeFragment.class, 1), R.id.ic_lock));
        tap(row(learn, PracticeFragment.class, 1));
        assertNull(shadowOf(learn).getNextStartedActivity());

        // After a new process with the product owned, the second read level shows no lock and
        // opens its first question.
        newProcess();
        Store.ownProduct(context().getString(R.string.sku_id));
        main = launchApp();
        click(row(main, MainReadFragment.class, 0));
        learn = opened(main, LearnActivity.class);
        View level = row(learn, ReadFragment.class, 1);
        assertFalse(shown(level, R.id.ic_lock));
        tap(level);
        assertTrue(text(opened(learn, ReadActivity.class), R.id.tv_question).contains("2020 W 5th St"));
    }
}
