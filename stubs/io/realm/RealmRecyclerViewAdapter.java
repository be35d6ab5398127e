/*
 * Stand-in for RealmRecyclerViewAdapter (io.realm:android-adapters, not served), part of the small
 * Realm replacement in stubs/io/realm.
 */
package io.realm;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over live results. Built with autoUpdate, it refreshes its list after each
 * commit of the results' store while it is attached to a RecyclerView.
 */
public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private final RealmResults<T> data;
    private final boolean autoUpdate;
    /**
     * Here any commit to the store redraws every row, while Realm's adapter listens only to its
     * own results and reports which item ranges changed.
     */
    private final Runnable listener = this::notifyDataSetChanged;

    public RealmRecyclerViewAdapter(RealmResults<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate && data.getRealm() != null) {
            data.getRealm().addChangeListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (autoUpdate && data.getRealm() != null) {
            data.getRealm().removeChangeListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
