// Stand-in for Realm Java (io.realm), written for this project: a query over one table. Conditions
// are ANDed; or() starts a new group of ANDed conditions (AND binds tighter than OR, as in Realm).
// Fields are read from the stored objects by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    String tableName() {
        return clazz.getSimpleName();
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        Field field = RealmStore.field(clazz, fieldName);
        groups.get(groups.size() - 1).add(obj -> test.test(RealmStore.get(field, obj)));
        return this;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (isDecimal(a) || isDecimal(b)) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static boolean isDecimal(Object n) {
        return n instanceof Double || n instanceof Float || n instanceof BigDecimal;
    }

    /**
     * Lower-cases every character under Locale.ROOT, while Realm's Case.INSENSITIVE matching only
     * folds characters in the Latin ranges.
     */
    private static String fold(Object s, Case casing) {
        return s == null || casing == Case.SENSITIVE ? (String) s : ((String) s).toLowerCase(Locale.ROOT);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return where(fieldName, v -> same(fold(v, casing), fold(value, casing)));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return where(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) throw new IllegalArgumentException("Non-null 'value' required");
        return where(fieldName, v -> v != null && fold(v, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        List<String> list = Arrays.asList(values);
        return where(fieldName, list::contains);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(fieldName, v -> v != null);
    }

    public RealmQuery<E> alwaysFalse() {
        groups.get(groups.size() - 1).add(obj -> false);
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /** Sorts by the first field, ties by the next; nulls come first in ascending order. */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<Object> comparator = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            Field field = RealmStore.field(clazz, fieldNames[i]);
            Comparator<Object> byField = (a, b) -> compare(RealmStore.get(field, a), RealmStore.get(field, b));
            comparator = comparator.thenComparing(sortOrders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        order = comparator;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            return isDecimal(a) || isDecimal(b)
                    ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
                    : Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    /** The matching stored objects, sorted if asked. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        realm.checkQueriesAllowed();
        List<E> found = new ArrayList<>();
        for (Object obj : realm.store.snapshot(clazz)) {
            for (List<Predicate<Object>> group : groups) {
                if (group.stream().allMatch(p -> p.test(obj))) {
                    found.add((E) obj);
                    break;
                }
            }
        }
        if (order != null) found.sort(order);
        return found;
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, run());
    }

    /** Results that load on this Realm's Looper; their change listeners hear of the load. */
    public RealmResults<E> findAllAsync() {
        // Starts empty, and the load is posted to this Realm's Looper instead of running on a
        // background thread as Realm does.
        RealmResults<E> results = new RealmResults<>(realm, this, new ArrayList<>());
        realm.post(results::reload);
        return results;
    }

    public long count() {
        return run().size();
    }

    /** Largest value of a numeric field (Long or Double), or null when no row matches. */
    public Number max(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        Number max = null;
        for (E obj : run()) {
            Object v = RealmStore.get(field, obj);
            // Values that are not numbers are skipped, so a non-numeric field yields null here,
            // where Realm throws IllegalArgumentException for an unsupported field type.
            if (v instanceof Number && (max == null || compare(v, max) > 0)) max = (Number) v;
        }
        if (max == null) return null;
        return isDecimal(max) ? (Number) max.doubleValue() : (Number) max.longValue();
    }
}
