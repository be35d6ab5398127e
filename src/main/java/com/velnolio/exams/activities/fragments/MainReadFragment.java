/*
 * Builds the reading home tab. It lists one TopicLevel per distinct topic, read from
 * BaseActivity's static Realm and shown through TopicsReadAdapter in READ mode. It also shows a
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
import com.velnolio.exams.topics.TopicsReadAdapter;
import com.velnolio.exams.uspostalexam.R;

import io.realm.RealmResults;

/**
 * A simple {@link Fragment} subclass.
 */
public final class MainReadFragment extends Fragment {
    /**
     * Cached host used as the context for the layout manager, the adapter and the preferences
     * lookup.
     */
    Activity activity;
    private RealmResults<TopicLevel> topics;
    private RecyclerView topicsRecycler;
    private TopicsReadAdapter readAdapter;
    private int position = 0;

    private CardView iapCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_read, container, false);

        topicsRecycler = view.findViewById(R.id.topics_recyclerview);
        // use a linear layout manager
        topicsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        topicsRecycler.setNestedScrollingEnabled(false);


        // specify an adapter
        if (topicsRecycler != null) {
            // distinct on topic keeps one row per topic value, so a topic stored at several levels
            // is listed once.
            topics = BaseActivity.realm.where(TopicLevel.class).distinct("topic").findAll();
            readAdapter = new TopicsReadAdapter(activity, topics, AccessMode.READ);
            topicsRecycler.setAdapter(readAdapter);
        }

        iapCard = view.findViewById(R.id.iap_view);
        iapCard.setOnClickListener(new MainReadIapClickListener(this));
        // Premium status is read once while the view is built; other users keep the card with the
        // click listener set above.
        if (ExamPreferences.getInstance(activity).isPremiumUser())
            iapCard.setVisibility(View.GONE);

        TextView description = view.findViewById(R.id.tv_description);
        // Argument 0 is the same lock description the practice home tab uses; ReadFragment passes
        // 1 and PracticeFragment 2.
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
