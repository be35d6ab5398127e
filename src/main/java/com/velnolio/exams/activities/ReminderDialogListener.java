/*
 * Runs when the reminder dialog is clicked, whichever button was pressed. It moves SettingActivity
 * from time entry to the saved-reminder summary by hiding the picker and save button.
 */
package com.velnolio.exams.activities;

import android.content.DialogInterface;
import android.view.View;

import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;

final class ReminderDialogListener implements DialogInterface.OnClickListener {

    private SettingActivity activity;

    ReminderDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.timeLayout.setVisibility(View.GONE);
        activity.saveButton.setVisibility(View.GONE);
        // The summary is the reminder_set text, one space, then the time read back from
        // ExamPreferences at click time.
        activity.reminderText.setText(activity.getString(R.string.reminder_set) + " " + ExamPreferences.getInstance(activity.activity).getTime());
        activity.reminderText.setVisibility(View.VISIBLE);
    }
}
