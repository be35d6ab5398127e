/*
 * Settings screen for a daily study reminder, sharing, contact, feedback and store rating.
 * onCreate restores the reminder switch and label from ExamPreferences. Saving reads the chosen
 * time from the calendar field, cancels the alarm registered under ExamConstants.SECOND_CODE,
 * registers a new daily repeating alarm at that time, and stores the formatted time and an enabled
 * flag in preferences. cancelReminder builds a matching broadcast PendingIntent so AlarmManager
 * can find and remove the earlier alarm, which keeps a single reminder alive across repeated
 * saves.
 */
package com.velnolio.exams.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.velnolio.exams.ExamConstants;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AlarmReceiver;
import com.velnolio.exams.utils.RalewayBoldTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout timeLayout;
    Activity activity;
    TextView reminderText;
    private TextView versionText, aboutText;
    Button timeButton;
    Button saveButton;
    private SwitchCompat reminderSwitch;
    private boolean reminderSet;
    /**
     * The chosen reminder time; it must be set before save is clicked, since the save path reads
     * it without a null check.
     */
    Calendar calendar;
    private RalewayBoldTextView shareText, contactText, rateText, feedbackText;
    private TimePickerDialog timePickerDialog;
    private TimePickerDialog.OnTimeSetListener timeSetListener = new ReminderTimeSetListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbarWithHomeUp();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.setting);
        }
        activity = this;
        shareText = findViewById(R.id.share);
        contactText = findViewById(R.id.contact_us);
        rateText = findViewById(R.id.rate_us);
        feedbackText = findViewById(R.id.feedback);
        timeLayout = findViewById(R.id.time_layout);
        reminderText = findViewById(R.id.tv_reminder);
        versionText = findViewById(R.id.tv_version);
        timeButton = findViewById(R.id.btn_time);
        saveButton = findViewById(R.id.btn_save);
        reminderSwitch = findViewById(R.id.switch_reminder);
        aboutText = findViewById(R.id.tv_about_app);
        aboutText.setOnClickListener(new AboutClickListener(this));
        // Turns web addresses, emails and phone numbers in the about text into tappable links.
        Linkify.addLinks(aboutText, Linkify.ALL);
        versionText.setText(getString(R.string.version) + " " + getVersionName());
        shareText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        rateText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Save starts hidden.
        saveButton.setVisibility(View.GONE);
        reminderSwitch.setOnCheckedChangeListener(new ReminderSwitchListener(this));
        reminderSet = ExamPreferences.getInstance(activity).isReminderStatus();
        // The reminder counts as set only when the flag is on and a time string is stored;
        // otherwise the switch is off and the label is hidden too.
        if (reminderSet && !TextUtils.isEmpty(ExamPreferences.getInstance(activity).getTime())) {
            reminderSwitch.setChecked(true);
            // The time picker row starts hidden in both branches.
            timeLayout.setVisibility(View.GONE);
            reminderText.setText(getString(R.string.reminder_set) + " " + ExamPreferences.getInstance(activity).getTime());
        } else {
            reminderSwitch.setChecked(false);
            timeLayout.setVisibility(View.GONE);
            reminderText.setVisibility(View.GONE);
        }
    }

    private String getVersionName() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Cancelling first removes any alarm under the same request code; AlarmManager
                // matches alarms by PendingIntent, so this path and cancelReminder must build it
                // with the same receiver and code.
                cancelReminder();
                Intent myIntent = new Intent(getBaseContext(), AlarmReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, ExamConstants.SECOND_CODE, myIntent, 0);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // Fires first at the picked time and then every day; RTC_WAKEUP wakes the device
                // if it is asleep.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, pendingIntent);
                startService(myIntent);
                // The "hh:mm a" pattern gives a 12-hour string such as "09:30 PM", the form that
                // onCreate later shows after the reminder_set text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
                String message = getString(R.string.reminder_set);
                new AlertDialog.Builder(this).setTitle(this.getString(R.string.success_title))
                        .setMessage(message)
                        .setPositiveButton(R.string.okay, new ReminderDialogListener(this))
                        .setCancelable(false)
                        .show();
                // The dialog cannot be cancelled, so the user must press okay; the time and flag
                // are stored right after it is shown.
                String time = simpleDateFormat.format(calendar.getTime());
                ExamPreferences.getInstance(activity).setTime(time);
                ExamPreferences.getInstance(activity).setReminderStatus(true);
                break;
            case R.id.btn_time:
                Calendar calendar = Calendar.getInstance();
                // The picker opens at the current hour and minute in 12-hour mode, which the final
                // false selects.
                timePickerDialog = new TimePickerDialog(this, timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                timePickerDialog.show();
                break;
            case R.id.share:
                String appPackageName = getApplicationContext().getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // share_message is a format string that takes the app name and the package name.
                String shareBody = String.format(getString(R.string.share_message), getString(R.string.app_name), appPackageName);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share"));
                break;
            case R.id.contact_us:
                Uri uri = Uri.parse("https://exam-apps.example/wp/contact-us/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case R.id.feedback:
                Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                feedbackIntent.setData(Uri.parse("mailto:support@exam-apps.example"));
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(feedbackIntent, "Send Feedback"));
                break;
            case R.id.rate_us:
                String packageName = getPackageName();
                // The market scheme needs a store app; without one startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    final void cancelReminder() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        // Same receiver class and request code as the save path, so this PendingIntent matches the
        // alarm registered there.
        PendingIntent operation = PendingIntent.getBroadcast(getApplicationContext(), ExamConstants.SECOND_CODE, intent, 0);
        alarmManager.cancel(operation);
    }
}
