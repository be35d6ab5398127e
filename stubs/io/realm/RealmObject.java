/*
 * Stand-in for Realm's RealmObject, part of the small Realm replacement in stubs/io/realm: Realm's
 * engine is an Android-only native library that a JVM cannot load.
 */
package io.realm;

/**
 * Base of the model classes. Their non-static, non-transient fields are the stored columns; a field
 * of a RealmObject type is a link, a RealmList field a list of links.
 */
public abstract class RealmObject {
}
