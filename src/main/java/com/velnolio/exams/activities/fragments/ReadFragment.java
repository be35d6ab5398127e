/*
 * Shows reading levels for the topics handed in through setTopics, using ReadLevelsAdapter, with
 * the purchase card and lock description 1. Unlike PracticeFragment, onCreateView attaches no
 * adapter. onResume builds or refreshes one, and setTopics places a new one directly when the view
 * already exists.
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
import com.velnolio.exams.preferences.ExamPreferences;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.topics.ReadLevelsAdapter;
import com.velnolio.exams.uspostalexam.R;

import io.realm.RealmResults;

/**
 * A simple {@link Fragment} subclass.
 */
public final class ReadFragment extends Fragment {


    Activity activity;
    private RealmResults<TopicLevel> topics;
    private RecyclerView topicsRecycler;
    /**
     * Adapter built in onResume and reused there for refreshes; setTopics never assigns this
     * field.
     */
    private ReadLevelsAdapter readAdapter;


    private CardView iapCard;

    public static ReadFragment newInstance() {
        return new ReadFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_read, container, false);


        topicsRecycler = view.findViewById(R.id.topics_recyclerview);
        topicsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // No adapter is set here, so a new view stays empty until onResume or setTopics runs.
        topicsRecycler.setNestedScrollingEnabled(false);

        iapCard = view.findViewById(R.id.iap_view);
        iapCard.setOnClickListener(new ReadIapClickListener(this));
        if (ExamPreferences.getInstance(activity).isPremiumUser())
            iapCard.setVisibility(View.GONE);

        TextView description = view.findViewById(R.id.tv_description);
        // Argument 1 picks this screen's lock description.
        description.setText(((BaseActivity) activity).getLockDescription(1));
        return view;

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Nothing is shown until topics are set. A resume whose list has no adapter yet (the first,
        // or one after the view was rebuilt) creates it; later resumes only refresh it, picking up
        // changes made elsewhere.
        if (topics != null) {
            if (readAdapter == null || topicsRecycler.getAdapter() == null) {
                readAdapter = new ReadLevelsAdapter(activity, topics);
                topicsRecycler.setAdapter(readAdapter);
            } else {
                // Rebinds the kept adapter's rows instead of creating another adapter.
                readAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When the view exists, the new adapter goes straight onto the list. Otherwise the stored
     * topics wait for the next onResume, which reads them from this field.
     */
    public final void setTopics(RealmResults<TopicLevel> topics) {
        this.topics = topics;
        if (topicsRecycler != null)
            topicsRecycler.setAdapter(new ReadLevelsAdapter(activity, topics));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
