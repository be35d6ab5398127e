/*
 * Opens a topic in read or practice mode. The mode comes from an intent extra, defaults to read,
 * and picks which fragment fills the frame. The topic name from the intent is used to query the
 * stored topic levels passed to that fragment and, formatted, as the toolbar title.
 */
package com.velnolio.exams.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.velnolio.exams.activities.fragments.PracticeFragment;
import com.velnolio.exams.activities.fragments.ReadFragment;
import com.velnolio.exams.enums.AccessMode;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.uspostalexam.R;
import com.velnolio.exams.utils.AppUtils;

import io.realm.RealmResults;

public class LearnActivity extends BaseActivity {

    private AccessMode examMode = AccessMode.READ;
    private Fragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learn);
        initToolbarWithHomeUp();
        startBillingConnection(false);

        Intent intent = getIntent();
        String learnTopic = intent.getStringExtra("learn_topic");

        // Without the extra the mode stays READ; any value other than READ leads to the practice
        // fragment.
        if (intent.hasExtra("intent_exam_mode")) {
            examMode = (AccessMode) intent.getSerializableExtra("intent_exam_mode");
        }

        if (examMode == AccessMode.READ) {
            fragment = ReadFragment.newInstance();
        } else {
            fragment = PracticeFragment.newInstance();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();

        setupAdView();

        RealmResults<TopicLevel> currentTopics = realm.where(TopicLevel.class).equalTo("topic", learnTopic).findAll();

        // The topics are handed to whichever of the two fragment types was created, since each has
        // its own setTopics.
        if (fragment != null) {
            if (fragment instanceof ReadFragment) {
                ((ReadFragment) fragment).setTopics(currentTopics);
            } else if (fragment instanceof PracticeFragment) {
                ((PracticeFragment) fragment).setTopics(currentTopics);
            }
        }

        // The title is set only when a topic name was passed and a toolbar is present.
        if (!TextUtils.isEmpty(learnTopic) && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(AppUtils.formatTopicName(learnTopic));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
