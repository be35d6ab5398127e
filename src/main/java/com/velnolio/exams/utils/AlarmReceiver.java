/*
 * Handles the alarm broadcast by reading the reminder switch from the shared ExamPreferences
 * instance and, only when it is on, asking AlarmNotificationService for the reminder notification,
 * which leads to SplashActivity.
 */
package com.velnolio.exams.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnolio.exams.activities.SplashActivity;
import com.velnolio.exams.preferences.ExamPreferences;

/**
 * Receives the daily reminder alarm and posts the reminder notification, unless the user has
 * turned reminders off.
 */
public final class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The switch is read when the alarm arrives, so turning reminders off silences alarms
        // already scheduled.
        if (ExamPreferences.getInstance(context).isReminderStatus()) {
            AlarmNotificationService.showReminderNotification(context, SplashActivity.class);
        }
    }
}
