/*
 * Checks that reading position and practice results survive newProcess: two steps into the first
 * read level, then six correct practice answers, a replay and one more correct answer, followed by
 * a relaunch.
 */
package com.velnolio.exams.read;

import static org.junit.Assert.*;

import com.velnolio.exams.activities.*;
import com.velnolio.exams.activities.fragments.*;
import com.velnolio.exams.uspostalexam.R;

import org.junit.Test;

public class ProgressLastsTest extends ReadCase {

    @Test
    public void progressLastsAfterRestart() throws Exception {
        MainActivity main = launchApp();
        ReadActivity read = readLevel(main, 0);
        click(read.findViewById(R.id.next_layout));
        click(read.findViewById(R.id.next_layout));
        read.finish();
        PracticeActivity p = practise(main, 1);
        for (int i = 0; i < 6; i++) {
            click(p.findViewById(R.id.tv_option1));
            click(p.findViewById(R.id.next_layout));
        }
        click(p.findViewById(R.id.replay_level));
        click(p.findViewById(R.id.tv_option1));
        p.finish();

        // After the restart the level still counts as completed, one question is mastered from the
        // answer given after the replay, and reading resumes at the saved third question.
        newProcess();
        main = launchApp();
        tab(main, 1);
        assertEquals("1 of 2  levels completed", text(row(main, MainPracticeFragment.class, 1), R.id.tv_count));
        click(row(main, MainPracticeFragment.class, 1));
        LearnActivity learn = opened(main, LearnActivity.class);
        assertEquals("1  of  6  questions mastered", text(row(learn, PracticeFragment.class, 0), R.id.tv_count));
        assertTrue(text(readLevel(main, 0), R.id.tv_question).contains("415 Pine Ave"));
    }
}
