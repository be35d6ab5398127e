/*
 * Stores the exam app's settings and flags in one private SharedPreferences file, reached through
 * a single instance that is created on first use. Each setter writes one key through a shared
 * editor and commits it synchronously, so the value is on disk before the call returns. Each
 * getter reads the same key and falls back to a fixed default, so callers get a usable value
 * before anything has been saved.
 */
package com.velnolio.exams.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class ExamPreferences {

    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static ExamPreferences instance = null;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private ExamPreferences(Context context) {
        preferences = context.getSharedPreferences("usPostalTestMaster", Context.MODE_PRIVATE);
        // Every setter reuses this one editor and commits right after its put, so no edit is left
        // pending between calls.
        editor = preferences.edit();
    }

    public static ExamPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ExamPreferences(context);
        }
        return instance;
    }

    public final void setReminderStatus(boolean isEnable) {
        editor.putBoolean("reminderStatus", isEnable);
        editor.commit();
    }

    public final boolean isReminderStatus() {
        // The default is true, so reminders count as enabled until false is stored.
        return preferences.getBoolean("reminderStatus", true);
    }

    public final String getTime() {
        // The default is returned until setTime stores a value; the stored string keeps whatever
        // format the caller passes.
        return preferences.getString("time", "09:00 PM");
    }

    public final void setTime(String time) {
        editor.putString("time", time);
        editor.commit();
    }

    public final boolean isExamCompleted() {
        // The default is true, so this reads as completed until false is stored.
        return preferences.getBoolean("isExamCompleted", true);
    }

    public final void setExamCompleted(boolean isCompleted) {
        editor.putBoolean("isExamCompleted", isCompleted);
        editor.commit();
    }

    public final long getTimerValue() {
        // The default is 0 until a value is stored.
        return preferences.getLong("timerValue", 0);
    }

    public final void setTimerValue(long value) {
        editor.putLong("timerValue", value);
        editor.commit();
    }

    // Always stores true; the argument is ignored.
    public final void setAppLaunched(boolean b) {
        editor.putBoolean("isAppLaunched", true);
        editor.commit();
    }

    public final boolean isAppLaunched() {
        return preferences.getBoolean("isAppLaunched", false);
    }

    public final void setDoNotShow(boolean isDoNotShow) {
        editor.putBoolean("doNotShow", isDoNotShow);
        editor.commit();
    }

    public final boolean isDoNotShow() {
        return preferences.getBoolean("doNotShow", false);
    }

    public final long getInitialTimerValue() {
        return preferences.getLong("initialTimerValue", 0);
    }

    public final void setInitialTimerValue(long value) {
        editor.putLong("initialTimerValue", value);
        editor.commit();
    }

    public final String getSkuDetails() {
        return preferences.getString("skuDetails", "");
    }

    public final void setSkuDetails(String s) {
        // Chaining commit onto putString has the same effect as the separate put and commit calls
        // in the other setters.
        editor.putString("skuDetails", s).commit();
    }

    public final boolean isPremiumUser() {
        return preferences.getBoolean("premiumUser", false);
    }

    public final void setPremiumUser(boolean b) {
        editor.putBoolean("premiumUser", b).commit();
    }

}
