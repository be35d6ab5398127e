/*
 * A screen builds one instance, sets the thresholds and texts through the chained setters, and
 * calls show once per launch. show counts the launch and records the first launch time.
 * isPromptDue then checks the count and the elapsed days against either the first-prompt or the
 * between-prompt thresholds. showDialog writes the outcome back: the positive button stops all
 * prompts and opens the store, and the negative button restarts the wait. Every write uses commit,
 * so the values are stored before the method goes on.
 */
package com.velnolio.exams.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.velnolio.exams.utils.AppUtils;

/**
 * Asks the user to rate the app once enough launches and days have passed. Launches, the first
 * launch time, the last prompt and whether the user went to rate are kept in the "rate_me_maybe"
 * preferences.
 */
public final class RateDialogBuilder {

    private static final String PREFERENCES = "rate_me_maybe";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String KEY_LAST_PROMPT_TIME = "last_prompt_time";
    private static final String KEY_LAST_PROMPT_LAUNCH = "last_prompt_launch";
    private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
    /**
     * One day in milliseconds. Because it is a long, days * DAY_MILLIS cannot overflow int; for
     * example, 30 days is 2,592,000,000, which is above the int maximum.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private final SharedPreferences preferences;

    /**
     * All four thresholds are 0 until setThresholds is called. With 0, both checks in isPromptDue
     * pass on the very first launch.
     */
    private int launchesBeforePrompt;
    private int daysBeforePrompt;
    private int launchesBetweenPrompts;
    private int daysBetweenPrompts;

    private boolean cancelable = true;
    private String title;
    private String message;
    private int iconId;
    private String positiveButtonText;
    private String negativeButtonText;

    public RateDialogBuilder(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE);
    }

    /**
     * The first prompt waits for launchesBeforePrompt launches and daysBeforePrompt days since the
     * first launch; after a "not now", the next one waits launchesBetweenPrompts launches and
     * daysBetweenPrompts days since that prompt.
     */
    public RateDialogBuilder setThresholds(int launchesBeforePrompt, int daysBeforePrompt,
                                           int launchesBetweenPrompts, int daysBetweenPrompts) {
        this.launchesBeforePrompt = launchesBeforePrompt;
        this.daysBeforePrompt = daysBeforePrompt;
        this.launchesBetweenPrompts = launchesBetweenPrompts;
        this.daysBetweenPrompts = daysBetweenPrompts;
        return this;
    }

    public RateDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public RateDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public RateDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public RateDialogBuilder setIcon(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public RateDialogBuilder setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    public RateDialogBuilder setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        return this;
    }

    /**
     * Counts this launch, then shows the dialog if the user has not gone to rate and the
     * thresholds are met.
     */
    public void show() {
        long now = System.currentTimeMillis();
        // The count includes this launch, so the third call to show sees 3.
        int launchCount = preferences.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        SharedPreferences.Editor editor = preferences.edit().putInt(KEY_LAUNCH_COUNT, launchCount);
        // 0 means no time has been recorded yet, so the first launch time is written only once and
        // every later launch measures from it.
        if (preferences.getLong(KEY_FIRST_LAUNCH_TIME, 0) == 0) {
            editor.putLong(KEY_FIRST_LAUNCH_TIME, now);
        }
        // The launch is written before either return below, so it is counted even when prompting
        // has been turned off for good.
        editor.commit();

        // Once the user has gone to rate, launches are still counted but the dialog never appears
        // again.
        if (preferences.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }
        if (isPromptDue(launchCount, now)) {
            showDialog();
        }
    }

    private boolean isPromptDue(int launchCount, long now) {
        long lastPromptTime = preferences.getLong(KEY_LAST_PROMPT_TIME, 0);
        // No decline has been recorded yet, so the first-prompt thresholds apply. With thresholds
        // 5 launches and 3 days, launch 5 on day 2 does not prompt, but launch 6 on day 3 does.
        if (lastPromptTime == 0) {
            // If no first launch time is stored, now is used, which makes the elapsed time 0.
            long firstLaunchTime = preferences.getLong(KEY_FIRST_LAUNCH_TIME, now);
            return launchCount >= launchesBeforePrompt
                    && now - firstLaunchTime >= daysBeforePrompt * DAY_MILLIS;
        }
        int lastPromptLaunch = preferences.getInt(KEY_LAST_PROMPT_LAUNCH, 0);
        // Both limits count from the last decline. For example, after declining at launch 5 with
        // thresholds 10 launches and 7 days, launch 15 prompts only if at least 7 days have
        // passed.
        return launchCount - lastPromptLaunch >= launchesBetweenPrompts
                && now - lastPromptTime >= daysBetweenPrompts * DAY_MILLIS;
    }

    private void showDialog() {
        // When the dialog is cancelable, a back press closes it without running either button
        // handler. Nothing is recorded, so the next launch that meets the thresholds shows the
        // dialog again.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setIcon(iconId)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Going to the store ends the prompts for good.
                        preferences.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
                        // The store page is addressed by this app's own package name. If no app
                        // can open the link, the exception is only logged, and the don't-show flag
                        // stays set.
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            AppUtils.logError("RateDialogBuilder", "No market app", e);
                        }
                    }
                })
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    // The stored launch count already includes this launch, and it becomes the new
                    // base for launchesBetweenPrompts.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The wait for the next prompt starts now.
                        preferences.edit()
                                .putLong(KEY_LAST_PROMPT_TIME, System.currentTimeMillis())
                                .putInt(KEY_LAST_PROMPT_LAUNCH,
                                        preferences.getInt(KEY_LAUNCH_COUNT, 0))
                                .commit();
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
