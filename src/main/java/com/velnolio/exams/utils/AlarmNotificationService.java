/*
 * Posts the reminder notification that opens a given activity when tapped.
 * showReminderNotification builds a task stack for the target class, chooses a notification
 * builder by API level, sets a custom layout, and posts the result under a fixed id, so a new
 * reminder replaces one that is still showing.
 */
package com.velnolio.exams.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.velnolio.exams.ExamConstants;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.uspostalexam.R;

public class AlarmNotificationService extends BaseActivity {

    private static final Integer notificationId = ExamConstants.FIRST_CODE;

    @SuppressWarnings("deprecation")
    public static void showReminderNotification(Context context, Class<?> cls) {
        final Intent on = new Intent(context, cls);
        // If the activity is already in the task, the activities above it are closed and it is
        // brought to the front rather than started again.
        on.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder tsb = TaskStackBuilder.create(context);
        // Adds the parents declared for cls, so pressing back from the opened activity walks
        // through them instead of leaving the app.
        tsb.addParentStack(cls);
        tsb.addNextIntent(on);
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        Notification.Builder builder;
        // Below O there are no channels. N and later use setCustomContentView, while older
        // versions use the deprecated setContent, which is why the warning is suppressed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setCustomContentView(notificationLayout);
            } else {
                builder.setContent(notificationLayout);

            }
        } else {
            builder = new Notification.Builder(context, "notification_uspostal_reminder_channel");
            builder.setCustomContentView(notificationLayout);
            builder.setChannelId("uspostal_reminder_channel");
        }
        builder.setSmallIcon(R.drawable.ic_notification_small);
        // The notification is removed when the user taps it.
        builder.setAutoCancel(true);
        // The tap opens the built stack. With a fixed request code and FLAG_UPDATE_CURRENT, each
        // posting updates the same pending intent rather than adding another.
        final PendingIntent pi = tsb.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        final Notification note = builder.build();
        final NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        manager.notify(notificationId, note);
    }

}
