/*
 * Home screen: it shows a tutorial unless the user turned it off, fills a view pager with the
 * topic tabs and links it to the tab strip, and opens settings from the toolbar icon. It then
 * configures and shows a rating prompt inside a try block, so an exception while building or
 * showing it is printed and onCreate still completes. Pressing back asks for confirmation before
 * closing.
 */
package com.velnolio.exams.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.rating.RateDialogBuilder;
import com.velnolio.exams.topics.TabsPagerAdapter;
import com.velnolio.exams.uspostalexam.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private ImageView settingsIcon;
    private TabsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setupToolbar();

        startBillingConnection(false);

        // The tutorial appears until the do-not-show flag in preferences is set.
        if (!ExamPreferences.getInstance(this).isDoNotShow()) {
            showTutorial();
        }

        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        settingsIcon = findViewById(R.id.ic_setting);
        SmartTabLayout mSmartTabLayout = findViewById(R.id.tab_layout);
        mSmartTabLayout.setViewPager(viewPager);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.app_name);
        }

        settingsIcon.setOnClickListener(settingView -> {
            startActivity(new Intent(this, SettingActivity.class));
        });
        setupAdView();
        try {
            // The rating prompt cannot be cancelled, and its two buttons split answers into four
            // or five stars and one to three stars.
            RateDialogBuilder builder = new RateDialogBuilder(this);
            builder.setThresholds(2, 0, 3, 1);

            getSharedPreferences("rate_me_maybe", MODE_PRIVATE);
            builder.setCancelable(Boolean.FALSE);
            // customisations
            builder.setMessage(getString(R.string.rta_dialog_message));
            builder.setTitle(getString(R.string.app_name));
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setPositiveButtonText("4-5 Stars");
            builder.setNegativeButtonText("1-3 Stars");
            builder.show();
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the yes button finishes the activity; no just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_confirm)
                .setPositiveButton(R.string.yes, (dialog, which) -> finish())
                .setNegativeButton(R.string.no, null).show();

    }
}
