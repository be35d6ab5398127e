/*
 * Stand-in for Realm's Sort, part of the small Realm replacement in stubs/io/realm.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
