/*
 * Robolectric tests that open the settings screen from the home screen and check four things: the
 * daily reminder switch, time picker and save flow; the about, share, contact, feedback and rate
 * entries; the alarm scheduled at launch and the notification it posts; and that turning the
 * reminder off silences it. The helpers reach settings through a real click and the intent it
 * records. They find scheduled alarms in the shadow AlarmManager by the request code of their
 * PendingIntent, and they pick a time through the TimePickerDialog. Dialog clicks and fired alarms
 * leave work on the main looper, so each test idles it before asserting. Saved preferences and
 * alarms outlive an activity within a test, and the last test relies on this when it builds a
 * second settings activity.
 */
package com.velnolio.exams.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.velnolio.exams.AppTestCase;
import com.velnolio.exams.ExamConstants;
import com.velnolio.exams.activities.MainActivity;
import com.velnolio.exams.activities.SettingActivity;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class SettingsTest extends AppTestCase {

    /**
     * Runs the tasks waiting on the main looper, so work posted by a dialog click or a fired alarm
     * has finished before the next assertion reads its result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home screen, then its settings icon. */
    static SettingActivity openSettings() {
        MainActivity main = launchApp();
        main.findViewById(R.id.ic_setting).performClick();
        // This takes the recorded start out of the queue, so each click's intent is read exactly
        // once and in click order.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // Building from the recorded intent gives the activity the same extras a real start would,
        // and setup() takes it through create, start and resume to a visible state.
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The scheduled alarm with this request code, or null. */
    static ScheduledAlarm alarm(int requestCode) {
        // Alarms are told apart only by their PendingIntent request code, so the first alarm in
        // the list with that code wins.
        for (ScheduledAlarm a : alarms())
            if (shadowOf(a.operation).getRequestCode() == requestCode)
                return a;
        return null;
    }

    static String text(SettingActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /** Picks a time in the picker the time button opens. */
    static void pickTime(SettingActivity s, int hour, int minute) {
        s.findViewById(R.id.btn_time).performClick();
        // The picker must be the newest dialog, which holds only if the time button shows it
        // before returning.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button delivers the picked hour and minute to the activity's time-set
        // listener, whose work is finished by the idle call.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void settingsIconOpensSettings() {
        SettingActivity settings = openSettings();
        assertEquals(settings.getString(R.string.setting), settings.getSupportActionBar().getTitle());
    }

    @Test
    public void reminderSwitchTimeAndSave() {
        SettingActivity s = openSettings();
        SwitchCompat sw = s.findViewById(R.id.switch_reminder);
        // The switch is on and shows 9 PM before the user touches anything, because launching the
        // app already set up the default reminder.
        assertTrue(sw.isChecked());
        assertEquals("Daily reminder set: 09:00 PM", text(s, R.id.tv_reminder));

        sw.performClick();
        assertEquals("", ExamPreferences.getInstance(s).getTime());
        assertEquals(View.GONE, s.findViewById(R.id.tv_reminder).getVisibility());
        // Turning the switch back on shows the time row but keeps Save hidden until a time has
        // been picked.
        sw.performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.time_layout).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.btn_save).getVisibility());

        // The hour 7 and minute 5 come back in 12-hour form with zero padding, as "07:05 AM".
        pickTime(s, 7, 5);
        assertEquals("07:05 AM", text(s, R.id.btn_time));
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_save).getVisibility());

        // The count is taken before saving because launch already scheduled the code 1 alarm, and
        // saving must add one alarm under SECOND_CODE rather than replace that one.
        int before = alarms().size();
        s.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(before + 1, alarms().size());
        ScheduledAlarm saved = alarm(ExamConstants.SECOND_CODE);
        // Only the hour and minute are compared, since the trigger day depends on the clock when
        // the test runs.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(saved.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, saved.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(saved.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ExamPreferences.getInstance(s).isReminderStatus());

        // Saving shows a confirmation dialog, and the summary text and the hidden time row are
        // checked only after its OK button is clicked and the looper idles.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Daily reminder set: 07:05 AM", text(s, R.id.tv_reminder));
        assertEquals(View.GONE, s.findViewById(R.id.time_layout).getVisibility());
    }

    @Test
    public void aboutVersionAndLinks() {
        SettingActivity s = openSettings();
        s.findViewById(R.id.tv_about_app).performClick();
        idle();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.about_text),
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Version 1.0", text(s, R.id.tv_version));

        s.findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the text is read from the intent wrapped in
        // EXTRA_INTENT.
        Intent share = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Practise for the postal exam with US Postal Exam: https://play.google.com/store/apps/details?id="
                + s.getPackageName(), share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        s.findViewById(R.id.contact_us).performClick();
        assertEquals("https", shadowOf(s).getNextStartedActivity().getData().getScheme());
        s.findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        s.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=" + s.getPackageName(),
                shadowOf(s).getNextStartedActivity().getDataString());

        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so this second rate click reaches the app's fallback toast.
        shadowOf(s.getApplication()).checkActivities(true);
        s.findViewById(R.id.rate_us).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchSchedulesReminderThatPostsNotification() {
        launchApp();
        // Code 1 is the alarm that launch schedules; its 21 o'clock trigger matches the "09:00 PM"
        // summary the settings screen shows by default.
        ScheduledAlarm daily = alarm(1);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("uspostal_reminder_channel"));

        // Firing sends the alarm's PendingIntent, and the idle call lets the broadcast run and
        // post the notification before it is counted.
        shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).fireAlarm(daily);
        idle();
        assertEquals(1, shadowOf(nm).size());
        android.app.Notification note = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("uspostal_reminder_channel", note.getChannelId());
        assertEquals(R.layout.layout_notification, note.contentView.getLayoutId());
        assertEquals("com.velnolio.exams.activities.SplashActivity",
                shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void savedTimeFormatOffCancelsOnlyItsAlarmAndSilences() {
        SettingActivity s = openSettings();
        SwitchCompat sw = s.findViewById(R.id.switch_reminder);
        // Off and then on again brings the time row back, which is the path to the picker and to
        // Save.
        sw.performClick();
        sw.performClick();
        pickTime(s, 21, 5);
        s.findViewById(R.id.btn_save).performClick();
        idle();
        // Picking 21:05 is stored as 12-hour text, so the preference reads "09:05 PM".
        assertEquals("09:05 PM", ExamPreferences.getInstance(s).getTime());
        // A fresh activity with the same intent must read the saved time back from preferences,
        // which shows the choice survives the first screen.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, s.getIntent()).setup().get();
        assertEquals("Daily reminder set: 09:05 PM", text(again, R.id.tv_reminder));

        ((SwitchCompat) again.findViewById(R.id.switch_reminder)).performClick();
        // Turning the reminder off in the new activity removes only the SECOND_CODE alarm, and the
        // launch alarm with code 1 stays scheduled; firing it must then post nothing, because the
        // reminder is off.
        assertNull(alarm(ExamConstants.SECOND_CODE));
        ScheduledAlarm daily = alarm(1);
        assertNotNull(daily);
        shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).fireAlarm(daily);
        idle();
        assertEquals(0, shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
