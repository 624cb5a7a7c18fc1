// Stand-in for Realm Java (io.realm), written for this project: one table's fields, primary key and
// indexes during a migration. A new field gets its type's default in every row (0, false or "" when
// primitive or REQUIRED, else null).
package io.realm;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

public class RealmObjectSchema {

    private final RealmStore.Table table;

    RealmObjectSchema(RealmStore.Table table) {
        this.table = table;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (table.fields.contains(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + table.name + "': " + fieldName);
        }
        // Any field type is accepted here, whereas Realm throws IllegalArgumentException for a
        // type it cannot store.
        boolean required = fieldType.isPrimitive() || Arrays.asList(attributes).contains(FieldAttribute.REQUIRED);
        Object initial = required ? defaultOf(fieldType) : null;
        table.fields.add(fieldName);
        for (JSONObject row : table.raw) row.put(fieldName, initial);
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) addPrimaryKey(fieldName);
        return this;
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) return false;
        if (type == String.class) return "";
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) return 0;
        return null;
    }

    public boolean hasField(String fieldName) {
        return table.fields.contains(fieldName);
    }

    public boolean hasPrimaryKey() {
        return table.primaryKey != null;
    }

    public String getPrimaryKey() {
        if (table.primaryKey == null) throw new IllegalStateException(table.name + " doesn't have a primary key.");
        return table.primaryKey;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (table.primaryKey == null) throw new IllegalStateException(table.name + " doesn't have a primary key.");
        table.primaryKey = null;
        return this;
    }

    /**
     * Unlike Realm, which refuses a primary key on a field whose existing values repeat, this stub
     * sets the key without looking at the rows.
     */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkField(fieldName);
        if (table.primaryKey != null) throw new IllegalStateException("Primary key already defined for field: " + table.primaryKey);
        table.primaryKey = fieldName;
        return this;
    }

    public boolean hasIndex(String fieldName) {
        checkField(fieldName);
        return table.indexes.contains(fieldName);
    }

    public RealmObjectSchema addIndex(String fieldName) {
        checkField(fieldName);
        if (!table.indexes.add(fieldName)) throw new IllegalStateException(fieldName + " already has an index.");
        return this;
    }

    private void checkField(String fieldName) {
        if (!table.fields.contains(fieldName)) throw new IllegalArgumentException("Field name doesn't exist on object '" + table.name + "': " + fieldName);
    }

    /** Calls the function with each row of the table. */
    public RealmObjectSchema transform(Function function) {
        for (JSONObject row : table.raw) function.apply(new DynamicRealmObject(row));
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
