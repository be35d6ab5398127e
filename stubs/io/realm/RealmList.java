/*
 * Stand-in for Realm's RealmList, part of the small Realm replacement in stubs/io/realm: Realm's
 * engine is an Android-only native library that a JVM cannot load.
 */
package io.realm;

import java.util.ArrayList;

/**
 * A list of linked objects. Held by a stored object it is stored with it, as links.
 */
public class RealmList<E> extends ArrayList<E> {

    /** The store of the object that holds this list; null for a list held by no stored object. */
    transient Realm realm;

    public RealmList() {
    }

    public RealmQuery<E> where() {
        // This also works on a list held by no store, while Realm throws
        // UnsupportedOperationException for an unmanaged list.
        return new RealmQuery<>(realm, () -> this);
    }
}
