/*
 * Builds the practice home tab. It lists one TopicLevel per distinct topic, read from
 * BaseActivity's static Realm and shown through TopicsAdapter in PRACTICE mode. It also shows a
 * purchase card that premium users never see, and a lock description. The host is cached in
 * onCreate, which runs before onCreateView, and it must be a BaseActivity because onCreateView
 * casts it.
 */
package com.velnolio.exams.activities.fragments;

import android.app.Activity;
import android.content.Intent;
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
import com.velnolio.exams.enums.AccessMode;
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.topics.TopicsAdapter;
import com.velnolio.exams.uspostalexam.R;

import io.realm.RealmResults;

/**
 * A simple {@link Fragment} subclass.
 */
public final class MainPracticeFragment extends Fragment {
    /**
     * Cached host used as the context for the layout manager, the adapter and the preferences
     * lookup.
     */
    Activity activity;
    private RealmResults<TopicLevel> topics;
    private RecyclerView topicsRecycler;
    private TopicsAdapter adapter;
    private int position = 0;

    private CardView iapCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_practice, container, false);

        topicsRecycler = view.findViewById(R.id.topics_recyclerview);
        // use a linear layout manager
        topicsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        topicsRecycler.setNestedScrollingEnabled(false);


        // specify an adapter
        if (topicsRecycler != null) {
            // distinct on topic keeps one row per topic value, so a topic stored at several levels
            // appears once.
            topics = BaseActivity.realm.where(TopicLevel.class).distinct("topic").findAll();
            adapter = new TopicsAdapter(activity, topics, AccessMode.PRACTICE);
            topicsRecycler.setAdapter(adapter);
        }

        iapCard = view.findViewById(R.id.iap_view);
        iapCard.setOnClickListener(new MainPracticeIapClickListener(this));
        // Premium status is read once while the view is built; other users keep the card with the
        // click listener set above.
        if (ExamPreferences.getInstance(activity).isPremiumUser())
            iapCard.setVisibility(View.GONE);

        TextView description = view.findViewById(R.id.tv_description);
        // Argument 0 selects this tab's lock description; MainReadFragment also passes 0,
        // ReadFragment 1 and PracticeFragment 2.
        description.setText(((BaseActivity) activity).getLockDescription(0));

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
