/*
 * Stand-in for Realm's RealmConfiguration, part of the small Realm replacement in stubs/io/realm:
 * Realm's engine is an Android-only native library that a JVM cannot load.
 */
package io.realm;

import java.io.File;

/**
 * Names the store's file, in the files folder of the context given to Realm.init. The replacement
 * keeps the schema version and the encryption key as given but writes its file unencrypted.
 */
public final class RealmConfiguration {

    final File file;
    final long schemaVersion;
    final byte[] encryptionKey;

    private RealmConfiguration(Builder builder) {
        this.file = new File(Realm.context.getFilesDir(), builder.name);
        this.schemaVersion = builder.schemaVersion;
        this.encryptionKey = builder.encryptionKey;
    }

    public static final class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private byte[] encryptionKey;

        public Builder() {
            if (Realm.context == null) {
                throw new IllegalStateException("Call Realm.init(Context) first");
            }
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * A negative version is kept here, while Realm's builder rejects it with
         * IllegalArgumentException.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * Any key, null or of any length, is kept here, while Realm's builder throws
         * IllegalArgumentException for a key that is not 64 bytes.
         */
        public Builder encryptionKey(byte[] key) {
            this.encryptionKey = key;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
