/*
 * Each row gets its own listener holding the row's position. On a click it takes the level at that
 * position from the adapter's levels list and starts PracticeActivity from the adapter's activity.
 */
package com.velnolio.exams.topics;

import android.content.Intent;
import android.view.View;

import com.velnolio.exams.activities.PracticeActivity;

/**
 * Opens PracticeActivity on the level of the clicked row.
 */
final class LevelClickListener implements View.OnClickListener {

    private LevelsAdapter adapter;
    private int position;

    LevelClickListener(LevelsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // position is fixed when the row is bound, so the adapter's list must still have that
        // entry at click time.
        Intent intent = new Intent(adapter.activity, PracticeActivity.class);
        // The receiver reads the level id as a long under the same key.
        intent.putExtra("practice_level", adapter.levels.get(position).getId());
        adapter.activity.startActivity(intent);
    }
}
