/*
 * Holds the splash for about two seconds on a background thread. Then, on the main thread, it
 * registers the reminder notification group and channel on Android 8.0 and later, and starts
 * MainActivity. The background result is a fixed string that onPostExecute never reads; only the
 * delay matters. The splash activity is not finished here.
 */
package com.velnolio.exams.activities;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;

import com.velnolio.exams.utils.AppUtils;

final class SplashTask extends AsyncTask {

    private SplashActivity activity;

    SplashTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return waitSplashDelay();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Channel groups and channels exist only from API 26, so older devices go straight to the
        // MainActivity launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannelGroup consumerGroup = new NotificationChannelGroup("Test Master", "Reminder Notifications");
            mNotificationManager.createNotificationChannelGroup(consumerGroup);
            //Creating Reminder channel
            NotificationChannel reminderChannel = new NotificationChannel("uspostal_reminder_channel", "Reminder Channel", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            reminderChannel.enableLights(true);
            reminderChannel.setLightColor(Color.RED);
            reminderChannel.enableVibration(true);
            reminderChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // The group and channel are registered again each time a splash task completes, not
            // only on first launch.
            mNotificationManager.createNotificationChannel(reminderChannel);
        }
        Intent intent = new Intent(activity.getBaseContext(), MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private static String waitSplashDelay() {
        try {
            // If the sleep is interrupted, the exception is only logged and the same result is
            // returned, so MainActivity opens early rather than not at all.
            Thread.sleep(2000);
        } catch (Exception e) {
            AppUtils.logError(SplashActivity.TAG, "Error fetching sku", e);
        }
        return "SUCCESS";
    }

}
