/*
 * Stand-in for Realm's RealmQuery, part of the small Realm replacement in stubs/io/realm: Realm's
 * engine is an Android-only native library that a JVM cannot load.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A query over a table or a list, evaluated on the objects themselves. Conditions in a row are
 * joined by AND; or() joins its two sides, and AND binds tighter, as in Realm. A field name may be
 * a link path ("questions.state"): over a list it matches when any element matches.
 */
public class RealmQuery<E> {

    private static final Object OR = new Object();
    private static final Object AND = new Object();
    private static final Object BEGIN = new Object();
    private static final Object END = new Object();

    private final Realm realm;
    private final Supplier<? extends List<E>> source;
    private final List<Object> tokens = new ArrayList<>();
    private String distinctField;
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Realm realm, Supplier<? extends List<E>> source) {
        this.realm = realm;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        // equalsIgnoreCase folds all Unicode letters, while Realm's Case.INSENSITIVE folds only
        // Latin-1 letters.
        return condition(fieldName, v -> casing == Case.INSENSITIVE
                ? v != null && v.toString().equalsIgnoreCase(value) : Objects.equals(v, value));
    }

    /**
     * A null value matches no object here, while Realm treats equalTo with null as an isNull test
     * on a nullable field.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, v -> sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, v -> !sameValue(v, value));
    }

    public RealmQuery<E> beginGroup() {
        tokens.add(BEGIN);
        return this;
    }

    public RealmQuery<E> endGroup() {
        tokens.add(END);
        return this;
    }

    public RealmQuery<E> or() {
        tokens.add(OR);
        return this;
    }

    public RealmQuery<E> and() {
        tokens.add(AND);
        return this;
    }

    public RealmQuery<E> distinct(String fieldName) {
        distinctField = fieldName;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this::evaluate);
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The largest value of a number field, as Long or Double; null when nothing matches. */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : evaluate()) {
            Number value = (Number) valueOf(object, fieldName);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        if (max == null) {
            return null;
        }
        return max instanceof Double || max instanceof Float ? (Number) max.doubleValue() : (Number) max.longValue();
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        tokens.add((Predicate<Object>) object -> matchesPath(object, fieldName.split("\\."), 0, test));
        return this;
    }

    private List<E> evaluate() {
        Predicate<Object> where = tokens.isEmpty() ? o -> true : new Parser().parse();
        List<E> found = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        for (E object : new ArrayList<>(source.get())) {
            if (where.test(object)
                    && (distinctField == null || seen.add(valueOf(object, distinctField)))) {
                found.add(object);
            }
        }
        if (sortField != null) {
            sortBy(found, sortField, sortOrder);
        }
        return found;
    }

    static <T> void sortBy(List<T> objects, String fieldName, Sort sortOrder) {
        Comparator<T> comparator = (a, b) -> compare(valueOf(a, fieldName), valueOf(b, fieldName));
        objects.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    /**
     * Any stored Number is compared by its double value, so an Integer value also matches a long
     * or double field, where Realm throws IllegalArgumentException for a value whose type does not
     * fit the field. A null value here makes notEqualTo match every object.
     */
    private static boolean sameValue(Object stored, Number value) {
        return stored instanceof Number && value != null && compare(stored, value) == 0;
    }

    private static boolean matchesPath(Object object, String[] path, int step, Predicate<Object> test) {
        if (object == null) {
            return false;
        }
        Object value = fieldValue(object, path[step]);
        if (step == path.length - 1) {
            return test.test(value);
        }
        if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                if (matchesPath(element, path, step + 1, test)) {
                    return true;
                }
            }
            return false;
        }
        return matchesPath(value, path, step + 1, test);
    }

    static Object valueOf(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            object = fieldValue(object, name);
        }
        return object;
    }

    private static Object fieldValue(Object object, String name) {
        try {
            return field(object.getClass(), name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field field(Class<?> type, String name) {
        // Static and transient fields are found here too, so a query can test them, while Realm
        // rejects a field it does not store as an invalid field name.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getName());
    }

    /** or: and ("or" and)* ; and: term ("and"? term)* ; term: condition | "(" or ")" */
    private final class Parser {
        private int next;

        @SuppressWarnings("unchecked")
        Predicate<Object> parse() {
            Predicate<Object> result = parseOr();
            if (next != tokens.size()) {
                throw new IllegalStateException("Unbalanced groups in query");
            }
            return result;
        }

        private Predicate<Object> parseOr() {
            Predicate<Object> result = parseAnd();
            while (next < tokens.size() && tokens.get(next) == OR) {
                next++;
                result = result.or(parseAnd());
            }
            return result;
        }

        private Predicate<Object> parseAnd() {
            Predicate<Object> result = parseTerm();
            while (next < tokens.size() && tokens.get(next) != OR && tokens.get(next) != END) {
                if (tokens.get(next) == AND) {
                    next++;
                }
                result = result.and(parseTerm());
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        private Predicate<Object> parseTerm() {
            Object token = tokens.get(next++);
            if (token == BEGIN) {
                Predicate<Object> group = parseOr();
                next++; // END
                return group;
            }
            return (Predicate<Object>) token;
        }
    }
}
