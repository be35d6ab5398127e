/*
 * The TimePickerDialog calls this once the user confirms a time. It writes into SettingActivity's
 * calendar, timeButton and saveButton fields, and the later save step reads the calendar that was
 * set here.
 */
package com.velnolio.exams.activities;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Takes the time picked for the reminder: sets the activity's calendar to that time today, shows
 * it on the time button and offers the save button.
 */
final class ReminderTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    private SettingActivity activity;

    ReminderTimeSetListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Starting from the current time keeps today's date, and only the clock fields are
        // replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are set to zero so the stored time is exactly the picked
        // minute; for example, picking 21:05 gives 21:05:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        activity.calendar = calendar;
        // Same 12-hour form that the save button stores, e.g. 21:05 shows "09:05 PM".
        activity.timeButton.setText(new SimpleDateFormat("hh:mm a").format(calendar.getTime()));
        activity.saveButton.setVisibility(View.VISIBLE);
    }
}
