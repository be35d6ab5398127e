/*
 * Keeps the controllers of the home and exam screens and the Test tab's root view in fields, so a
 * test calls testTab first, then start and open, and the helpers act on what those left.
 * Interaction goes through performClick followed by idling the main looper. Results are read from
 * the views and from the newest CustomExam in BaseActivity.realm, and Robolectric's shadows give
 * started intents, toasts and dialogs.
 */
package com.velnolio.exams.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velnolio.exams.AppTestCase;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.ExamActivity;
import com.velnolio.exams.activities.MainActivity;
import com.velnolio.exams.activities.SplashActivity;
import com.velnolio.exams.activities.fragments.TestFragment;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.uspostalexam.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Test tab of the home screen and the exam screens it leads to. */
abstract class ExamTestCase extends AppTestCase {

    /**
     * OPTION and LAYOUT hold 0 at index 0 so that an option number from 1 to 4 indexes them
     * directly.
     */
    static final int[] NONE = {}, BOTH = {0, 1}, OPTION = {0, R.id.tv_option1, R.id.tv_option2, R.id.tv_option3, R.id.tv_option4},
            LAYOUT = {0, R.id.option_layout1, R.id.option_layout2, R.id.option_layout3, R.id.option_layout4};
    /**
     * Controllers rather than activities, so tests can pause, stop, restart and recreate the
     * screens.
     */
    ActivityController<MainActivity> home;
    ActivityController<ExamActivity> exam;
    View tab;

    /** Launches the app and opens its Test tab. */
    void testTab() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        home = Robolectric.buildActivity(MainActivity.class,
                nextStarted(Robolectric.buildActivity(SplashActivity.class, launch).setup().get())).setup();
        ((ViewPager) home.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments())
            if (fragment instanceof TestFragment) tab = fragment.getView();
    }

    /** Ticks these topic rows and filter boxes, sets the count, taps Start: the screen started or null. */
    Intent start(int count, int[] topics, int... filters) {
        ListView list = tab.findViewById(R.id.topic_list);
        // Each click toggles a checkbox, so a row or box ticked by an earlier call is unticked
        // here.
        for (int row : topics) list.getChildAt(row).findViewById(R.id.check).performClick();
        for (int id : filters) tab.findViewById(id).performClick();
        ((SeekBar) tab.findViewById(R.id.question_bar)).setProgress(count - 10);
        click(tab, R.id.start_test);
        // Null when Start only warned and opened nothing.
        return shadowOf(home.get()).getNextStartedActivity();
    }

    ExamActivity open(Intent intent) {
        exam = Robolectric.buildActivity(ExamActivity.class, intent).setup();
        return exam.get();
    }

    /** Taps the right or a wrong option of the question shown, then next. */
    static void answer(ExamActivity activity, boolean right) {
        int answer = rightOption(activity);
        // answer % 4 + 1 is the next option around, never the right one.
        click(screen(activity), OPTION[right ? answer : answer % 4 + 1]);
        click(screen(activity), R.id.next_layout);
    }

    static int rightOption(ExamActivity activity) {
        // A counter of "3/10" gives position 2 in the stored exam.
        int shown = Integer.parseInt(text(activity, R.id.question_count).split("/")[0]) - 1;
        return Integer.parseInt(latest().getQuestions().get(shown).getQuestion().getAnswer());
    }

    static CustomExam latest() {
        // Newest exam by highest examId; with no exam stored max gives null and intValue throws.
        Number id = BaseActivity.realm.where(CustomExam.class).max("examId");
        return BaseActivity.realm.where(CustomExam.class).equalTo("examId", id.intValue()).findFirst();
    }

    /** The ids of the newest exam's questions, in exam order. */
    static List<Long> order() {
        List<Long> ids = new ArrayList<>();
        for (AnsweredQuestion question : latest().getQuestions()) ids.add(question.getQuestion().getId());
        return ids;
    }

    static List<Long> ids() {
        List<Long> ids = order();
        // A null comparator sorts by natural order; only the fresh list order() built is sorted.
        ids.sort(null);
        return ids;
    }

    /** The weights of the progress bar's segments: correct, wrong, unanswered. */
    static String bar(View view) {
        ViewGroup bar = view.findViewById(R.id.progress_layout);
        StringBuilder weights = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++)
            weights.append(((LinearLayout.LayoutParams) bar.getChildAt(i).getLayoutParams()).weight).append(' ');
        return weights.toString().trim();
    }

    static int colour(View view, int id) {
        // Only for views whose background is a ColorDrawable; any other background throws
        // ClassCastException.
        return ((ColorDrawable) view.findViewById(id).getBackground()).getColor();
    }

    static int colour(int colorId) {
        return context().getColor(colorId);
    }

    /** Builds the screen the activity started last, checking which it is. */
    static <T extends Activity> T next(Activity activity, Class<T> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails naming both classes when another screen was started; a null intent throws instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Each call takes one started intent off the queue, so the same start is never read twice.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static String text(Activity activity, int id) {
        return text(screen(activity), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return context().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void skip(Activity activity, int times) {
        for (int i = 0; i < times; i++) click(screen(activity), R.id.skip_layout);
    }

    /** Answers the end-of-pass dialog: revisit the skipped questions or finish. */
    static void finishDialog(boolean revisit) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that this is the end-of-pass dialog; positive revisits the skipped questions,
        // negative finishes.
        assertEquals(string(R.string.finish_exam_popup_msg), text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(revisit ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
        // Idling runs the tasks the click posted before the test reads the screen.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Advances the looper's clock, which drives the exam timer: idleFor(5) takes five seconds
        // off it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
