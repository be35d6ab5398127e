/*
 * Base for Robolectric tests. Before each test it clears the static state the app keeps across
 * activities. Its helpers start the app from the launcher intent and wait for screens that are
 * started from background work.
 */
package com.velnolio.exams;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Store;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.MainActivity;
import com.velnolio.exams.activities.SplashActivity;
import com.velnolio.exams.preferences.ExamPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Each test starts as a new install in a new process: no open database, no preferences, an empty
 * billing store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void newProcess() throws Exception {
        // Static fields live as long as the test JVM, so without these resets one test's open
        // database and preferences object would carry into the next.
        BaseActivity.realm = null;
        // The singleton field is private, so reflection sets it to null.
        Field instance = ExamPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Store.reset();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app through the manifest's launcher intent and returns the screen its task opens. */
    protected static MainActivity launchApp() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
    }

    /** Waits (background tasks included) for the next screen the activity starts. */
    protected static Intent nextStarted(Activity activity) {
        // Bounded by ten seconds of wall-clock time; if nothing has started by then the method
        // returns null.
        long end = System.currentTimeMillis() + 10_000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            // Idling runs the main-looper tasks that are due, and yielding gives background
            // threads time to post theirs.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return next;
    }
}
