/*
 * On a dialog click, shows a thank-you toast, pauses two seconds, relaunches the app through its
 * own launch intent and finishes the current activity. Any exception on the way is sent to
 * Crashlytics.
 */
package com.velnolio.exams.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.velnolio.exams.uspostalexam.R;
import com.crashlytics.android.Crashlytics;

final class ThanksDialogListener implements DialogInterface.OnClickListener {

    private BaseActivity activity;

    ThanksDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity.showToast(activity, activity.getString(R.string.thanks_note), Toast.LENGTH_LONG);
        try {
            // Dialog clicks arrive on the main thread, so this pause holds that thread for 2000 ms
            // before relaunching.
            Thread.sleep(2000);
            Intent mStartActivity = activity.getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
            if (mStartActivity != null) {
                // NEW_TASK with CLEAR_TOP starts the launcher activity afresh; NO_HISTORY keeps it
                // off the back stack once the user leaves it.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(mStartActivity);
            }
            // Reached whether or not a launch intent was found.
            activity.finish();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }
}
