/*
 * Answers a click on the restart dialog with a long toast carrying manual_restart_required. The
 * pressed button is ignored, and no restart is started here.
 */
package com.velnolio.exams.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.velnolio.exams.uspostalexam.R;

final class RestartDialogListener implements DialogInterface.OnClickListener {

    private BaseActivity activity;

    RestartDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity.showToast(activity, activity.getString(R.string.manual_restart_required), Toast.LENGTH_LONG);
    }
}
