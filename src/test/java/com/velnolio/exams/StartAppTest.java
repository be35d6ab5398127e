/*
 * Runs the launch path once and reads the home screen back: the action bar title, the labels of
 * the first three tabs, and each row of the read fragment's topic list as "name (count text)". It
 * prints all of this before asserting, so a failing run still shows what the screen held.
 */
package com.velnolio.exams;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velnolio.exams.activities.MainActivity;
import com.velnolio.exams.activities.fragments.MainReadFragment;
import com.velnolio.exams.uspostalexam.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: launcher intent, splash task, home screen. Prints what the home screen shows.
 */
public class StartAppTest extends AppTestCase {

    @Test
    public void launcherOpensHomeScreenWithTabsAndTopics() {
        MainActivity main = launchApp();

        String title = String.valueOf(main.getSupportActionBar().getTitle());
        SmartTabLayout tabLayout = main.findViewById(R.id.tab_layout);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // getTabAt returns the tab's view, which this test expects to be the TextView holding
            // the label.
            tabs.add(((TextView) tabLayout.getTabAt(i)).getText().toString());
        }
        List<String> topics = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainReadFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.topics_recyclerview);
                // Only child views attached to the RecyclerView are read, so the expected list
                // covers the rows laid out on screen.
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    topics.add(((TextView) row.findViewById(R.id.tv_levels)).getText()
                            + " (" + ((TextView) row.findViewById(R.id.tv_count)).getText() + ")");
                }
            }
        }
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Title: " + title);
        System.out.println("Tabs: " + tabs);
        System.out.println("Topics: " + topics);

        assertEquals(main.getString(R.string.app_name), title);
        assertEquals(Arrays.asList("Read", "Practice", "Test"), tabs);
        // Two topics, each expected with two levels and nine questions.
        assertEquals(Arrays.asList("Address Checking (2 Levels | 9 Questions)",
                "Forms Completion (2 Levels | 9 Questions)"), topics);
    }
}
