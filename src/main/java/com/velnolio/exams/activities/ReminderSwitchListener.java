/*
 * Reacts to SettingActivity's reminder switch. Turning it on opens the time picker only when no
 * time is stored. Turning it off cancels the reminder, clears the stored status and time, and
 * resets the screen to its unset look.
 */
package com.velnolio.exams.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;

final class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private SettingActivity activity;

    ReminderSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // With a stored time the switch turns on with no layout change; when the picker is
            // shown, the save button is kept hidden.
            if (TextUtils.isEmpty(ExamPreferences.getInstance(activity.activity).getTime())) {
                activity.timeLayout.setVisibility(View.VISIBLE);
                activity.saveButton.setVisibility(View.GONE);
            }
        } else {
            activity.cancelReminder();
            ExamPreferences.getInstance(activity.activity).setReminderStatus(false);
            // Storing an empty time is what makes the next switch-on show the picker again.
            ExamPreferences.getInstance(activity.activity).setTime("");
            activity.saveButton.setVisibility(View.GONE);
            activity.timeLayout.setVisibility(View.GONE);
            activity.timeButton.setText(activity.getString(R.string.select_time));
            activity.reminderText.setVisibility(View.GONE);
        }
    }
}
