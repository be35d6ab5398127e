/*
 * Shows the levels of whatever topics are handed in through setTopics, using LevelsAdapter, with
 * the purchase card and lock description 2. Topics may arrive before or after the view exists. If
 * they come first, they are kept and the adapter is built in onCreateView; if they come later,
 * setTopics replaces the adapter at once.
 */
package com.velnolio.exams.activities.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.topics.LevelsAdapter;
import com.velnolio.exams.uspostalexam.R;

import io.realm.RealmResults;

/**
 * A simple {@link Fragment} subclass.
 */
public final class PracticeFragment extends Fragment {


    Activity activity;
    private RealmResults<TopicLevel> topics;
    private RecyclerView topicsRecycler;

    private CardView iapCard;

    /**
     * Takes no arguments; topics come only through setTopics.
     */
    public static PracticeFragment newInstance() {
        return new PracticeFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_practice, container, false);


        topicsRecycler = view.findViewById(R.id.topics_recyclerview);
        topicsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        topicsRecycler.setNestedScrollingEnabled(false);
        // Without topics the list gets no adapter and stays empty until setTopics is called.
        if (topics != null)
            topicsRecycler.setAdapter(new LevelsAdapter(activity, topics));

        iapCard = view.findViewById(R.id.iap_view);
        iapCard.setOnClickListener(new PracticeIapClickListener(this));
        if (ExamPreferences.getInstance(activity).isPremiumUser())
            iapCard.setVisibility(View.GONE);

        TextView description = view.findViewById(R.id.tv_description);
        description.setText(((BaseActivity) activity).getLockDescription(2));

        return view;

    }

    /**
     * Each call builds a new LevelsAdapter instead of updating the old one. The recycler exists
     * only after onCreateView, so the adapter always gets the activity already cached in onCreate.
     */
    public final void setTopics(RealmResults<TopicLevel> topics) {
        this.topics = topics;
        if (topicsRecycler != null)
            topicsRecycler.setAdapter(new LevelsAdapter(activity, topics));
    }
}
