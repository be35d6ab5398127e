/*
 * Stand-in for Realm's Case, part of the small Realm replacement in stubs/io/realm.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
