/*
 * Stand-in for Realm's RealmResults, part of the small Realm replacement in stubs/io/realm: Realm's
 * engine is an Android-only native library that a JVM cannot load.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Live results: the query runs again after each commit of its store, so an object whose values no
 * longer match leaves the results.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, Supplier<List<E>> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        long current = realm == null ? -1 : realm.version;
        if (rows == null || realm == null || version != current) {
            rows = query.get();
            version = current;
        }
        return rows;
    }

    Realm getRealm() {
        return realm;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, () -> {
            List<E> sorted = new ArrayList<>(rows());
            RealmQuery.sortBy(sorted, fieldName, sortOrder);
            return sorted;
        });
    }
}
