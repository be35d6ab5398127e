/*
 * FragmentPagerAdapter calls getItem only when a tab's fragment does not exist yet, and keeps that
 * fragment afterwards. getCount and getPageTitle both read TITLES, so the number of tabs and their
 * labels stay in step.
 */
package com.velnolio.exams.topics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velnolio.exams.activities.fragments.MainPracticeFragment;
import com.velnolio.exams.activities.fragments.MainReadFragment;
import com.velnolio.exams.activities.fragments.TestFragment;

/**
 * The three home tabs: read, practice and test. Only the visible tab is resumed, so
 * TestFragment refreshes its exam panel each time its tab is selected.
 */
public final class TabsPagerAdapter extends FragmentPagerAdapter {

    // The adapter gets no Context, so the titles cannot come from string resources.
    private static final String[] TITLES = {"Read", "Practice", "Test"};

    public TabsPagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour, tabs that are off screen are started but not resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MainReadFragment();
            case 1:
                return new MainPracticeFragment();
            // Position 2, and any higher position, gives a TestFragment; the pager only asks for
            // positions 0 to getCount minus one.
            default:
                return new TestFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes TITLES directly; for example, position 1 gives "Practice".
        return TITLES[position];
    }
}
