/*
 * Full-screen, untitled dialog that shows the tutorial and stores the user's "do not show" choice
 * in ExamPreferences.
 */
package com.velnolio.exams.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.SemiBoldButton;

public final class TutorialDialogFragment extends DialogFragment {

    private SemiBoldButton acceptButton;
    CheckBox showAgainCheck;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar, and the custom style is applied along with
        // it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullDialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View pv = getLayoutInflater().inflate(R.layout.fragment_tutorial, container, false);

        acceptButton = pv.findViewById(R.id.accept_button);
        showAgainCheck = pv.findViewById(R.id.show_again);

        // The checkbox starts from the saved preference, so the choice made last time is shown
        // again.
        showAgainCheck.setChecked(ExamPreferences.getInstance(getContext()).isDoNotShow());

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The choice is only saved through this button; closing the dialog any other way
                // leaves the preference as it was.
                ExamPreferences.getInstance(getContext()).setDoNotShow(showAgainCheck.isChecked());
                dismiss();
            }
        });

        return pv;
    }
}
