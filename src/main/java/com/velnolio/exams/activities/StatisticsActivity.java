/*
 * Lists every stored CustomExam through StatisticsAdapter, highest examId first, with one blank
 * entry placed ahead of them.
 */
package com.velnolio.exams.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.topics.StatisticsAdapter;
import com.velnolio.exams.uspostalexam.R;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

public class StatisticsActivity extends BaseActivity {

    private RecyclerView examList;
    private RealmList<CustomExam> exams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        initToolbarWithHomeUp();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.exams_statistics);
        }
        setupAdView();
        // Descending sort on examId, e.g. stored ids 1, 2, 3 come back as 3, 2, 1.
        RealmResults<CustomExam> realmResults = realm.where(CustomExam.class).findAll().sort("examId", Sort.DESCENDING);
        exams = new RealmList<>();
        // subList over the full range copies every result into the standalone RealmList.
        exams.addAll(realmResults.subList(0, realmResults.size()));
        // Index 0 gets a new, empty CustomExam, so the adapter sees one more item than the query
        // returned: three exams become [empty, 3, 2, 1].
        exams.add(0, new CustomExam());
        examList = findViewById(R.id.exam_list);
        examList.setLayoutManager(new LinearLayoutManager(this));
        examList.setAdapter(new StatisticsAdapter(this, exams));
    }
}
