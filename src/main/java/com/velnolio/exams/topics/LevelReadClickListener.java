/*
 * Each row gets its own listener holding the row's position. On a click it takes the level at that
 * position from the adapter's levels list and starts ReadActivity with its id.
 */
package com.velnolio.exams.topics;

import android.content.Intent;
import android.view.View;

import com.velnolio.exams.activities.ReadActivity;

/**
 * Opens ReadActivity on the level of the clicked row.
 */
final class LevelReadClickListener implements View.OnClickListener {

    private ReadLevelsAdapter adapter;
    private int position;

    LevelReadClickListener(ReadLevelsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // position is fixed when the row is bound, so it must still index the adapter's levels
        // list when the row is clicked.
        Intent intent = new Intent(adapter.activity, ReadActivity.class);
        // The receiver reads the level id as a long under the same key.
        intent.putExtra("practice_level", adapter.levels.get(position).getId());
        adapter.activity.startActivity(intent);
    }
}
