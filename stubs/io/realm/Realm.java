/*
 * Stand-in for the Realm database (io.realm:realm-android). Realm is served, but its engine is an
 * Android-only native library that a JVM cannot load, so this small replacement does the same work
 * in plain Java: objects held in tables, queries evaluated on them (RealmQuery), live results
 * (RealmResults), and the whole store written to the configured file on each commit and read back
 * by getInstance, in this replacement's own JSON format (written with Gson; links are stored as
 * indexes into the linked class's table, not as copies).
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Realm {

    static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final Gson GSON = new Gson();

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();
    /** Counts commits; live results run their query again when it moves. */
    long version;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Opens the store: reads the configuration's file when there is one, else starts empty. */
    public static Realm getInstance(RealmConfiguration configuration) {
        // Every call builds a separate store from the file, unlike Realm, which hands one thread a
        // shared, reference-counted instance.
        Realm realm = new Realm(configuration);
        if (configuration.file.exists()) {
            try (Reader reader = Files.newBufferedReader(configuration.file.toPath(), StandardCharsets.UTF_8)) {
                realm.read(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read " + configuration.file, e);
            }
        }
        return realm;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, () -> table(clazz));
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        // An exception from execute leaves the transaction open here, whereas Realm cancels it
        // before rethrowing.
        transaction.execute(this);
        commitTransaction();
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    /** Writes the whole store to its file, then tells the live adapters. */
    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes can only be committed inside a write transaction");
        }
        inTransaction = false;
        version++;
        try {
            write();
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write " + configuration.file, e);
        }
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    /**
     * Outside a write transaction, and for a class with a primary key, this stub still creates the
     * object; Realm throws in both cases.
     */
    public <E> E createObject(Class<E> clazz) {
        try {
            E object = newInstance(clazz);
            table(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = createObject(clazz);
        // A duplicate key is not rejected here; Realm throws RealmPrimaryKeyConstraintException.
        for (Field field : columns(clazz)) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                try {
                    field.set(object, GSON.fromJson(GSON.toJsonTree(primaryKeyValue), field.getType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return object;
    }

    /** Detached deep copies: changing them changes nothing stored. */
    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        // Any object is copied here, stored or not; Realm throws IllegalArgumentException for an
        // object it does not manage.
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add(copy(object, copies));
        }
        return result;
    }

    void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    private <E> List<E> table(Class<E> clazz) {
        return (List<E>) tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, Map<Object, Object> copies) {
        if (object == null) {
            return null;
        }
        if (copies.containsKey(object)) {
            return (E) copies.get(object);
        }
        try {
            E copy = (E) newInstance(object.getClass());
            copies.put(object, copy);
            for (Field field : columns(object.getClass())) {
                Object value = field.get(object);
                if (value instanceof RealmObject) {
                    value = copy(value, copies);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        list.add(copy(element, copies));
                    }
                    value = list;
                }
                field.set(copy, value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private <E> E newInstance(Class<E> clazz) throws ReflectiveOperationException {
        Constructor<E> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        E object = constructor.newInstance();
        for (Field field : columns(clazz)) {
            if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<?> list = (RealmList<?>) field.get(object);
                if (list == null) {
                    list = new RealmList<>();
                    field.set(object, list);
                }
                list.realm = this;
            }
        }
        return object;
    }

    /** The stored fields of a model class: every non-static, non-transient field. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Class<?> elementType(Field listField) {
        return (Class<?>) ((ParameterizedType) listField.getGenericType()).getActualTypeArguments()[0];
    }

    /**
     * Takes into its tables every object that a stored object links to and that is not stored yet,
     * as Realm does with an object added to a stored list.
     */
    private void adoptLinked() throws IllegalAccessException {
        Map<Object, Boolean> stored = new IdentityHashMap<>();
        Deque<Object> unscanned = new ArrayDeque<>();
        for (List<Object> table : tables.values()) {
            for (Object object : table) {
                stored.put(object, Boolean.TRUE);
                unscanned.add(object);
            }
        }
        while (!unscanned.isEmpty()) {
            Object holder = unscanned.poll();
            for (Field field : columns(holder.getClass())) {
                Object value = field.get(holder);
                List<?> linked = value instanceof RealmList ? (List<?>) value
                        : value instanceof RealmObject ? Collections.singletonList(value)
                        : Collections.emptyList();
                for (Object object : linked) {
                    if (object != null && stored.put(object, Boolean.TRUE) == null) {
                        tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
                        unscanned.add(object);
                    }
                }
            }
        }
    }

    private void write() throws IOException, IllegalAccessException {
        adoptLinked();
        Map<Object, Integer> index = new IdentityHashMap<>();
        for (List<Object> table : tables.values()) {
            for (int i = 0; i < table.size(); i++) {
                index.put(table.get(i), i);
            }
        }
        JsonObject store = new JsonObject();
        store.addProperty("schemaVersion", configuration.schemaVersion);
        JsonObject tablesJson = new JsonObject();
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (Object object : entry.getValue()) {
                JsonObject row = new JsonObject();
                for (Field field : columns(object.getClass())) {
                    Object value = field.get(object);
                    if (value instanceof RealmList) {
                        JsonArray links = new JsonArray();
                        for (Object element : (RealmList<?>) value) {
                            links.add(element == null ? JsonNull.INSTANCE : new JsonPrimitive(index.get(element)));
                        }
                        row.add(field.getName(), links);
                    } else if (value instanceof RealmObject) {
                        row.addProperty(field.getName(), index.get(value));
                    } else {
                        row.add(field.getName(), GSON.toJsonTree(value));
                    }
                }
                rows.add(row);
            }
            tablesJson.add(entry.getKey().getName(), rows);
        }
        store.add("tables", tablesJson);
        File file = configuration.file;
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(store, writer);
        }
    }

    private void read(JsonObject store) throws ReflectiveOperationException {
        // The stored schemaVersion is never read, so no migration is ever required; Realm throws
        // RealmMigrationNeededException when the schema changed without one.
        JsonObject tablesJson = store.getAsJsonObject("tables");
        ClassLoader loader = Realm.class.getClassLoader();
        for (String className : tablesJson.keySet()) {
            Class<?> clazz = Class.forName(className, true, loader);
            List<Object> table = table((Class<Object>) clazz);
            for (int i = 0; i < tablesJson.getAsJsonArray(className).size(); i++) {
                table.add(newInstance(clazz));
            }
        }
        for (String className : tablesJson.keySet()) {
            Class<?> clazz = Class.forName(className, true, loader);
            JsonArray rows = tablesJson.getAsJsonArray(className);
            for (int i = 0; i < rows.size(); i++) {
                Object object = tables.get(clazz).get(i);
                JsonObject row = rows.get(i).getAsJsonObject();
                for (Field field : columns(clazz)) {
                    JsonElement value = row.get(field.getName());
                    if (value == null || value.isJsonNull()) {
                        continue;
                    }
                    if (RealmList.class.isAssignableFrom(field.getType())) {
                        RealmList<Object> list = (RealmList<Object>) field.get(object);
                        List<Object> targets = table((Class<Object>) elementType(field));
                        for (JsonElement link : value.getAsJsonArray()) {
                            list.add(link.isJsonNull() ? null : targets.get(link.getAsInt()));
                        }
                    } else if (RealmObject.class.isAssignableFrom(field.getType())) {
                        field.set(object, table((Class<Object>) field.getType()).get(value.getAsInt()));
                    } else {
                        field.set(object, GSON.fromJson(value, field.getGenericType()));
                    }
                }
            }
        }
    }
}
