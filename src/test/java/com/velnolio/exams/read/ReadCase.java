/*
 * Shared steps for the read and practice tests: taps that idle the main looper; lookups of text,
 * visibility and background colour; and navigation from a home tab through a topic row and a level
 * row to the screen it opens. Each navigation step builds the next activity from the intent the
 * previous one started, so the steps must run in order on the same screen objects.
 */
package com.velnolio.exams.read;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.*;
import androidx.recyclerview.widget.*;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velnolio.exams.AppTestCase;
import com.velnolio.exams.activities.*;
import com.velnolio.exams.activities.fragments.*;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.uspostalexam.R;

import org.robolectric.Robolectric;

/** The steps a user takes on the read and practice screens. */
abstract class ReadCase extends AppTestCase {

    static void click(View view) {
        view.performClick();
        // Idling lets listeners and posted UI updates run before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        // Searches from the window's decor view rather than only the content layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int color(Activity screen, int id) {
        // Assumes a ColorDrawable background; any other background throws ClassCastException.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    static int colour(int res) {
        return context().getColor(res);
    }

    /** The screen the last tap started, created as the system would. */
    static <A extends Activity> A opened(Activity from, Class<A> screen) {
        // Consumes the last started intent and fails the test if it targets another screen.
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row at that position of the list shown by the screen's fragment of that class. */
    static View row(FragmentActivity screen, Class<? extends Fragment> type, int position) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.topics_recyclerview);
                // findViewHolderForAdapterPosition gives null for a row that is not laid out, so
                // the position must already be bound.
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        // Reached only when no fragment of that class is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void tab(Activity main, int index) {
        click(((SmartTabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index));
    }

    /** Read tab, topic row, first level. */
    static ReadActivity readLevel(FragmentActivity main, int topic) {
        // Selects the read tab first, so the read list is the one shown.
        tab(main, 0);
        click(row(main, MainReadFragment.class, topic));
        LearnActivity learn = opened(main, LearnActivity.class);
        click(row(learn, ReadFragment.class, 0));
        return opened(learn, ReadActivity.class);
    }

    /** Practice tab, topic row, first level. */
    static PracticeActivity practise(FragmentActivity main, int topic) {
        tab(main, 1);
        click(row(main, MainPracticeFragment.class, topic));
        LearnActivity learn = opened(main, LearnActivity.class);
        click(row(learn, PracticeFragment.class, 0));
        return opened(learn, PracticeActivity.class);
    }

    /** The stored question whose explanation the screen shows. */
    static Question answered(Activity screen) {
        // Matches on explanation text, so the result is the first question with that explanation.
        return BaseActivity.realm.where(Question.class)
                .equalTo("explanation", text(screen, R.id.explanation_value)).findFirst();
    }
}
