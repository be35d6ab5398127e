/*
 * Robolectric tests that drive the upgrade card, the premium flag, ads, the rating prompt, the
 * tutorial dialog and the offline screen through real activity lifecycles. Static helpers build
 * each activity from the intent the previous screen started. They also idle the main looper so
 * posted work and dialog callbacks run, and read back shown dialogs, toasts and the stored premium
 * flag. Order matters: a product must be listed or owned through Store before the splash or home
 * screen is built, because each launch acts on what the store holds at that moment. Dialog counts
 * cover every alert shown so far in a test, so they only grow.
 */
package com.velnolio.exams.premium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Store;
import com.velnolio.exams.AppTestCase;
import com.velnolio.exams.activities.LearnActivity;
import com.velnolio.exams.activities.MainActivity;
import com.velnolio.exams.activities.NetworkCheckActivity;
import com.velnolio.exams.activities.ReadActivity;
import com.velnolio.exams.activities.SplashActivity;
import com.velnolio.exams.activities.fragments.MainPracticeFragment;
import com.velnolio.exams.activities.fragments.MainReadFragment;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class PremiumTest extends AppTestCase {

    /**
     * Product id that the purchase tests list and mark as owned through Store.
     */
    static final String SKU = "premium_upgrade";

    static void idle() {
        // Runs every task queued on the main looper, so clicks, listeners and posted callbacks
        // finish before the next assertion reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SplashActivity splash() {
        // Uses the package's launcher intent and takes the splash through setup (create, start,
        // resume), as a cold start from the launcher would.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** The home screen as the splash task opens it. */
    static MainActivity home() {
        // Each call is a full create, start and resume, so ratingThresholds can count every call
        // as one more visible home screen.
        return Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)).setup().get();
    }

    static boolean premium() {
        // Reads the flag from preferences each time, so it reflects whatever any activity last
        // wrote rather than a screen's own state.
        return ExamPreferences.getInstance(context()).isPremiumUser();
    }

    static int alerts() {
        // Counts every AlertDialog shown in the test, dismissed ones included, so tests compare
        // the count before and after a launch.
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog) n++;
        return n;
    }

    static AlertDialog lastAlert() {
        // Null when no alert has been shown yet; callers that click the result assume one exists.
        AlertDialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog) last = (AlertDialog) d;
        return last;
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles because a button listener can post work, such as starting an activity or showing a
        // toast, that the caller asserts on next.
        idle();
    }

    static View view(MainActivity main, Class<? extends Fragment> type, int id) {
        // Takes the first attached fragment of that class; returns null when there is none, and
        // throws if that fragment has no view yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView().findViewById(id);
        return null;
    }

    static String text(View v) {
        // The cast is unchecked, so the view must be a TextView.
        return ((TextView) v).getText().toString();
    }

    /** Taps the first topic of the read tab. */
    static LearnActivity levels(MainActivity main) {
        RecyclerView topics = (RecyclerView) view(main, MainReadFragment.class, R.id.topics_recyclerview);
        // Taps the first topic row, then builds LearnActivity from the intent MainActivity
        // started; getNextStartedActivity consumes that intent, so a second read would not find
        // it.
        topics.getChildAt(0).findViewById(R.id.item_parent).performClick();
        return Robolectric.buildActivity(LearnActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static View level(LearnActivity learn, int index) {
        // Index 1 is the second level, which the purchase tests expect to be disabled until
        // premium is on.
        return ((RecyclerView) learn.findViewById(R.id.topics_recyclerview)).getChildAt(index).findViewById(R.id.item_parent);
    }

    @Test
    public void purchaseCardsAndOwnedPurchaseUnlocks() {
        // Listed before launch because the card texts asserted below include the product's
        // description and price.
        Store.listProduct(SKU, "$2.99", "Lifetime upgrade.");
        MainActivity main = launchApp();
        assertEquals("Remove all ads and unlock every level with a one-time upgrade. Lifetime upgrade.",
                text(view(main, MainPracticeFragment.class, R.id.tv_description)));
        LearnActivity learn = levels(main);
        assertEquals("Unlock every reading level with a one-time upgrade for $2.99",
                text(learn.findViewById(R.id.tv_description)));
        // Without premium the second level row is disabled.
        assertFalse(level(learn, 1).isEnabled());
        // Tapping the upgrade card while the product is only listed leaves the flag off.
        learn.findViewById(R.id.iap_view).performClick();
        idle();
        assertFalse(premium());

        // Once the product is owned, the next splash sets premium and shows a restart prompt, and
        // confirming it shows a thanks toast.
        Store.ownProduct(SKU);
        SplashActivity splash = splash();
        assertTrue(premium());
        AlertDialog done = lastAlert();
        assertEquals(splash.getString(R.string.restart_confirm), text(done.findViewById(android.R.id.message)));
        click(done, DialogInterface.BUTTON_POSITIVE);
        assertEquals(splash.getString(R.string.thanks_note), ShadowToast.getTextOfLatestToast());
        Intent restart;
        // Skips other started intents until the one with the launcher category, which is the
        // restart the splash issued before finishing.
        do restart = shadowOf(splash).getNextStartedActivity();
        while (!restart.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(splash.isFinishing());

        // Relaunching from that restart intent gives a home screen built with premium on, where
        // the upgrade card, the banner and the level lock are all gone.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, nextStarted(again)).setup().get();
        assertEquals(View.GONE, view(main, MainReadFragment.class, R.id.iap_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        learn = levels(main);
        assertEquals(View.GONE, learn.findViewById(R.id.iap_view).getVisibility());
        assertTrue(level(learn, 1).isEnabled());
    }

    @Test
    public void purchasePaths() {
        Store.listProduct(SKU, "$2.99", "Lifetime upgrade.");
        MainActivity main = launchApp();
        View card = view(main, MainReadFragment.class, R.id.iap_view);
        // With the product listed but not owned, tapping the card gives neither premium nor any
        // toast.
        card.performClick();
        idle();
        assertFalse(premium());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Once owned, a card tap only toasts that it is already purchased; the flag stays off
        // until a splash runs.
        Store.ownProduct(SKU);
        card.performClick();
        idle();
        assertEquals(main.getString(R.string.already_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(premium());

        splash();
        // Declining the restart prompt asks for a manual restart through a toast.
        click(lastAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(main.getString(R.string.manual_restart_required), ShadowToast.getTextOfLatestToast());
        // The count taken here shows that the next splash, with premium already on, adds no alert.
        int shown = alerts();
        splash();
        assertTrue(premium());
        assertEquals(shown, alerts());
    }

    @Test
    public void launchClearsPremiumWhenNothingIsOwned() {
        // The flag is set while nothing is owned, and the launch turns it off and shows the
        // upgrade card again.
        ExamPreferences.getInstance(context()).setPremiumUser(true);
        MainActivity main = launchApp();
        assertFalse(premium());
        assertEquals(View.VISIBLE, view(main, MainReadFragment.class, R.id.iap_view).getVisibility());
    }

    @Test
    public void bannerHiddenOnFailedLoadInterstitialOnlyWhenLoaded() {
        MainActivity main = launchApp();
        // A second home screen built only to onCreate still shows the banner; after start, resume
        // and idle, the failed ad load hides it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create();
        View banner = home.get().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        home.start().resume().visible();
        idle();
        assertEquals(View.GONE, banner.getVisibility());

        // Opening the first read level and backing out logs exactly one entry under the
        // InterstitialAd tag, and the read screen's banner is hidden.
        level(levels(main), 0).performClick();
        ActivityController<ReadActivity> read = Robolectric.buildActivity(ReadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        read.get().onBackPressed();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(View.GONE, read.get().findViewById(R.id.adView).getVisibility());

        // With premium on and logs cleared, a read screen from the same intent hides the banner
        // from onCreate, and backing out logs nothing under that tag.
        ExamPreferences.getInstance(context()).setPremiumUser(true);
        ShadowLog.clear();
        ReadActivity premiumRead = Robolectric.buildActivity(ReadActivity.class, read.getIntent()).create().get();
        assertEquals(View.GONE, premiumRead.findViewById(R.id.adView).getVisibility());
        premiumRead.onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void ratingPromptOnSecondLaunchOpensStore() {
        // The first launch shows no alert; the second shows the rating prompt, whose positive
        // button opens a market URI for this package.
        launchApp();
        assertEquals(0, alerts());
        MainActivity main = launchApp();
        AlertDialog rate = lastAlert();
        assertEquals("4-5 Stars", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Moves the last prompt a day into the past. */
    static void dayPasses() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences rate = context().getSharedPreferences("rate_me_maybe", 0);
        // Subtracts 24 * 60 * 60 * 1000 = 86,400,000 ms from the stored time and commits it
        // synchronously, so the next launch reads a full day since the last prompt; a missing key
        // reads as 0.
        rate.edit().putLong("last_prompt_time", rate.getLong("last_prompt_time", 0) - 24L * 60 * 60 * 1000).commit();
    }

    @Test
    public void ratingThresholds() {
        // Two home screens bring the first prompt; after a decline, three more launches show
        // nothing while no day has passed.
        home();
        home();
        assertEquals(1, alerts());
        click(lastAlert(), DialogInterface.BUTTON_NEGATIVE);
        home();
        home();
        home();
        assertEquals(1, alerts());
        // Once a day has passed, a single launch prompts again.
        dayPasses();
        home();
        assertEquals(2, alerts());
        click(lastAlert(), DialogInterface.BUTTON_NEGATIVE);
        // After the second decline and another day, two launches are not enough and the third
        // prompts.
        dayPasses();
        home();
        home();
        assertEquals(2, alerts());
        home();
        assertEquals(3, alerts());
        // After a positive answer and a day, four more launches add no alert.
        click(lastAlert(), DialogInterface.BUTTON_POSITIVE);
        dayPasses();
        for (int i = 0; i < 4; i++) home();
        assertEquals(3, alerts());
    }

    static Dialog tutorial(MainActivity main) {
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TUTORIAL");
        // Null when no fragment is tagged TUTORIAL, which is how the tests see that the tutorial
        // was not added.
        return fragment == null ? null : fragment.getDialog();
    }

    @Test
    public void tutorialUntilDoNotShowAccepted() {
        Dialog tutorial = tutorial(launchApp());
        assertTrue(tutorial.isShowing());
        // Ticking show_again before accepting keeps the next launch from adding the tutorial.
        tutorial.findViewById(R.id.show_again).performClick();
        tutorial.findViewById(R.id.accept_button).performClick();
        idle();
        assertFalse(tutorial.isShowing());
        assertNull(tutorial(launchApp()));
    }

    @Test
    public void tutorialAcceptedUntickedShowsAgain() {
        // Accepting without ticking leaves do-not-show false, so the next home screen shows the
        // tutorial again.
        tutorial(home()).findViewById(R.id.accept_button).performClick();
        idle();
        assertFalse(ExamPreferences.getInstance(context()).isDoNotShow());
        assertTrue(tutorial(home()).isShowing());
    }

    @Test
    public void offlineLaunchOpensNetworkScreen() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash starts NetworkCheckActivity instead of home.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent next = nextStarted(splash());
        assertEquals(NetworkCheckActivity.class.getName(), next.getComponent().getClassName());
        NetworkCheckActivity net = Robolectric.buildActivity(NetworkCheckActivity.class, next).setup().get();
        // Refresh while offline keeps the screen open, and so does declining the alert that back
        // opens.
        net.findViewById(R.id.refresh).performClick();
        assertFalse(net.isFinishing());
        net.onBackPressed();
        click(lastAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(net.isFinishing());
        // Once a connected Wi-Fi network is reported, refresh finishes the screen.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        net.findViewById(R.id.refresh).performClick();
        assertTrue(net.isFinishing());

        MainActivity main = home();
        // Back on home asks to confirm exit, and the positive button finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_confirm), text(lastAlert().findViewById(android.R.id.message)));
        click(lastAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
