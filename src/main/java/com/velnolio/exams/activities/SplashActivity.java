/*
 * Startup screen that opens the billing connection, schedules a daily reminder alarm at 21:00,
 * marks the app as launched, and then either sends the user to NetworkCheckActivity or runs
 * SplashTask. The alarm is registered again on every launch under request code 1.
 */
package com.velnolio.exams.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AlarmReceiver;

import java.util.Calendar;

public class SplashActivity extends BaseActivity {
    private SplashActivity activity;
    static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        startBillingConnection(true);
        // Daily reminder at 21:00, starting tomorrow
        Calendar alarmStartTime = Calendar.getInstance();
        // The day is added before the hour is set, so a launch at 08:00 still fires first tomorrow
        // at 21:00, not tonight.
        alarmStartTime.add(Calendar.DAY_OF_YEAR, 1);
        alarmStartTime.set(Calendar.HOUR_OF_DAY, 21);
        alarmStartTime.set(Calendar.MINUTE, 0);
        alarmStartTime.set(Calendar.SECOND, 0);
        alarmStartTime.set(Calendar.MILLISECOND, 0);
        Intent myIntent = new Intent(getBaseContext(), AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // AlarmManager replaces an alarm registered with an equal PendingIntent, so repeated
        // launches keep one daily alarm instead of stacking them.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
        if (!ExamPreferences.getInstance(this).isAppLaunched()){
            ExamPreferences.getInstance(this).setAppLaunched(true);
        }
        // Without a network the loading task is not started here, and the user goes to
        // NetworkCheckActivity instead.
        if (!isNetworkAvailable(getBaseContext())) {
            Intent intent = new Intent(this, NetworkCheckActivity.class);
            startActivity(intent);
        } else {
            loadTask = new SplashTask(this);
            loadTask.execute();
        }
    }

    private SplashTask loadTask;
}
