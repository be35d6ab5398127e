/*
 * Stand-in for Realm's @PrimaryKey (io.realm:realm-android), part of the small Realm replacement in
 * stubs/io/realm: Realm's engine is an Android-only native library that a JVM cannot load.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that Realm.createObject(Class, primaryKey) fills.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
