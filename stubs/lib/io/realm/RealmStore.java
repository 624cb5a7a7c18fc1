// Stand-in for Realm Java (io.realm), written for this project: the object store behind every Realm
// instance of one file. Tables are named by simple class name and hold the objects themselves, keyed
// by their @PrimaryKey value; every commit writes the whole store as JSON (fastjson) to
// <files dir>/<configuration name>.json, AES/GCM-encrypted when the configuration has a key.
package io.realm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();
    private static final SerializerFeature[] WRITE = {
            SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect};

    /** One table: objects once a class has asked for it, raw JSON rows before (and in migrations). */
    static final class Table {
        final String name;
        Class<?> type;
        final LinkedHashMap<Object, Object> objects = new LinkedHashMap<>();
        final List<JSONObject> raw = new ArrayList<>();
        // Schema as the dynamic (migration) API sees it.
        String primaryKey;
        final Set<String> indexes = new HashSet<>();
        final List<String> fields = new ArrayList<>();

        Table(String name) {
            this.name = name;
        }
    }

    final File file;
    final RealmConfiguration config;
    /** Held by the thread in a write transaction; reads take it briefly. */
    final ReentrantLock lock = new ReentrantLock();
    final List<Realm> realms = new CopyOnWriteArrayList<>();
    private final Map<String, Table> tables = new LinkedHashMap<>();
    /** Each table's JSON as of the last commit: what a cancelled transaction goes back to. */
    private final Map<String, String> committed = new HashMap<>();
    private long schemaVersion;
    private final Map<String, Long> versions = new java.util.concurrent.ConcurrentHashMap<>();
    private String stamp = "";

    private RealmStore(RealmConfiguration config) {
        this.config = config;
        this.file = config.file();
    }

    /** The store of the configuration's file; (re)read from disk when the file changed under it. */
    static RealmStore open(RealmConfiguration config) {
        RealmStore store;
        synchronized (STORES) {
            // A second configuration for a file that already has a store reuses the store built
            // with the first one, and so keeps its key, schema version and migration; Realm
            // instead throws IllegalArgumentException when the same file is opened with a
            // configuration that differs from one already in use.
            store = STORES.get(config.file().getAbsolutePath());
            if (store == null) {
                store = new RealmStore(config);
                STORES.put(config.file().getAbsolutePath(), store);
            }
        }
        store.lock.lock();
        try {
            if (!store.stamp.equals(stampOf(store.file))) store.load();
        } finally {
            store.lock.unlock();
        }
        return store;
    }

    private static String stampOf(File file) {
        return file.exists() ? file.length() + ":" + file.lastModified() : "none";
    }

    // ---- reflection ----

    /** Stored fields: the class's and its superclasses', without static and transient ones. */
    static Map<String, Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            Map<String, Field> map = new LinkedHashMap<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || map.containsKey(f.getName())) continue;
                    f.setAccessible(true);
                    map.put(f.getName(), f);
                }
            }
            return map;
        });
    }

    static Field field(Class<?> type, String name) {
        Field f = fields(type).get(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in class '" + type.getSimpleName() + "'");
        }
        return f;
    }

    static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object obj, Object value) {
        if (value == null && f.getType().isPrimitive()) return;
        try {
            f.set(obj, TypeUtils.cast(value, f.getGenericType(), ParserConfig.getGlobalInstance()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName() + ": it needs a no-argument constructor", e);
        }
    }

    /** A new unmanaged object with the same field values. */
    static <E> E copy(E obj) {
        @SuppressWarnings("unchecked") E copy = newInstance((Class<E>) obj.getClass());
        for (Field f : fields(obj.getClass()).values()) set(f, copy, get(f, obj));
        return copy;
    }

    private static Field primaryKey(Class<?> type) {
        for (Field f : fields(type).values()) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    /** Key of a row: integral numbers as Long, so 5 and 5L find the same row. */
    private static Object key(Object value) {
        if (value instanceof Byte || value instanceof Short || value instanceof Integer) return ((Number) value).longValue();
        return value;
    }

    // ---- tables ----

    /** The table of a class, turning its stored rows into objects on first use. */
    Table table(Class<?> type) {
        lock.lock();
        try {
            Table t = tables.computeIfAbsent(type.getSimpleName(), Table::new);
            if (t.type == null) {
                t.type = type;
                for (JSONObject row : t.raw) {
                    Object obj = newInstance(type);
                    for (Field f : fields(type).values()) if (row.containsKey(f.getName())) set(f, obj, row.get(f.getName()));
                    attach(t, obj);
                }
                t.raw.clear();
                committed.put(t.name, serialize(t));
            }
            return t;
        } finally {
            lock.unlock();
        }
    }

    private void attach(Table t, Object obj) {
        Field pk = primaryKey(t.type);
        t.objects.put(pk == null ? new Object() : key(get(pk, obj)), obj);
        if (obj instanceof RealmObject) ((RealmObject) obj).store = this;
    }

    List<Object> snapshot(Class<?> type) {
        lock.lock();
        try {
            return new ArrayList<>(table(type).objects.values());
        } finally {
            lock.unlock();
        }
    }

    Map<String, Table> tables() {
        return tables;
    }

    // ---- writes (inside a transaction) ----

    void checkInTransaction() {
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    <E> E create(Class<E> type, Object primaryKeyValue) {
        checkInTransaction();
        Table t = table(type);
        Field pk = primaryKey(type);
        if (pk == null) throw new IllegalArgumentException(type.getSimpleName() + " has no primary key defined");
        E obj = newInstance(type);
        set(pk, obj, primaryKeyValue);
        // A duplicate key throws IllegalArgumentException here; Realm throws
        // RealmPrimaryKeyConstraintException, a RealmException, for the same case.
        if (t.objects.containsKey(key(get(pk, obj)))) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue + " (" + type.getSimpleName() + ")");
        }
        attach(t, obj);
        return obj;
    }

    /** Stores a copy of a new object; an object whose primary key is stored updates the stored one in place. */
    void insertOrUpdate(Object obj) {
        checkInTransaction();
        Table t = table(obj.getClass());
        Field pk = primaryKey(t.type);
        Object existing = pk == null ? null : t.objects.get(key(get(pk, obj)));
        if (existing == obj) return;
        if (existing != null) {
            for (Field f : fields(t.type).values()) set(f, existing, get(f, obj));
        } else {
            attach(t, copy(obj));
        }
    }

    void delete(Object obj) {
        checkInTransaction();
        table(obj.getClass()).objects.values().removeIf(o -> o == obj);
        if (obj instanceof RealmObject) ((RealmObject) obj).store = null;
    }

    // ---- commit, rollback, files ----

    /** How many commits have changed a table: live results run their query again when it moves. */
    long version(String table) {
        return versions.getOrDefault(table, 0L);
    }

    /** Writes the file when a table changed and tells the open Realms which ones. */
    void commit() {
        Set<String> changed = new HashSet<>();
        for (Table t : tables.values()) {
            String json = serialize(t);
            if (!json.equals(committed.get(t.name))) {
                committed.put(t.name, json);
                changed.add(t.name);
            }
        }
        if (changed.isEmpty()) return;
        for (String table : changed) versions.merge(table, 1L, Long::sum);
        write();
        for (Realm realm : realms) realm.notifyCommitted(changed);
    }

    /** Puts every table back as it was at the last commit. */
    void rollback() {
        // Each table is rebuilt as new instances from its committed JSON, and the objects handed
        // out before are cut off from the store by setting their store to null; in Realm, managed
        // objects read before the transaction stay valid and show their committed values again.
        for (Table t : new ArrayList<>(tables.values())) {
            String json = committed.get(t.name);
            Table fresh = json == null ? new Table(t.name) : readTable(t.name, JSON.parseObject(json));
            tables.put(t.name, fresh);
            for (Object obj : t.objects.values()) if (obj instanceof RealmObject) ((RealmObject) obj).store = null;
            if (t.type != null) table(t.type);
        }
    }

    private String serialize(Table t) {
        JSONObject json = new JSONObject(true);
        JSONArray rows = new JSONArray();
        if (t.type == null) {
            json.put("primaryKey", t.primaryKey);
            json.put("indexes", new ArrayList<>(t.indexes));
            json.put("fields", t.fields);
            rows.addAll(t.raw);
        } else {
            Field pk = primaryKey(t.type);
            List<String> indexes = new ArrayList<>();
            for (Field f : fields(t.type).values()) if (f.isAnnotationPresent(Index.class)) indexes.add(f.getName());
            json.put("primaryKey", pk == null ? null : pk.getName());
            json.put("indexes", indexes);
            json.put("fields", new ArrayList<>(fields(t.type).keySet()));
            for (Object obj : t.objects.values()) {
                JSONObject row = new JSONObject(true);
                for (Field f : fields(t.type).values()) row.put(f.getName(), get(f, obj));
                rows.add(row);
            }
        }
        json.put("rows", rows);
        return JSON.toJSONString(json, WRITE);
    }

    private static Table readTable(String name, JSONObject json) {
        Table t = new Table(name);
        t.primaryKey = json.getString("primaryKey");
        JSONArray indexes = json.getJSONArray("indexes");
        if (indexes != null) t.indexes.addAll(indexes.toJavaList(String.class));
        JSONArray fields = json.getJSONArray("fields");
        if (fields != null) t.fields.addAll(fields.toJavaList(String.class));
        JSONArray rows = json.getJSONArray("rows");
        if (rows != null) for (int i = 0; i < rows.size(); i++) t.raw.add(rows.getJSONObject(i));
        return t;
    }

    private void write() {
        StringBuilder doc = new StringBuilder("{\"schemaVersion\":").append(schemaVersion).append(",\"tables\":{");
        String sep = "";
        for (Map.Entry<String, String> e : committed.entrySet()) {
            doc.append(sep).append(JSON.toJSONString(e.getKey())).append(':').append(e.getValue());
            sep = ",";
        }
        doc.append("}}");
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), crypt(Cipher.ENCRYPT_MODE, doc.toString().getBytes(StandardCharsets.UTF_8)));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        stamp = stampOf(file);
    }

    /** Reads the file (a new one starts empty at the configured version) and migrates it if older. */
    private void load() {
        for (Table t : tables.values()) for (Object obj : t.objects.values()) {
            if (obj instanceof RealmObject) ((RealmObject) obj).store = null;
        }
        tables.clear();
        committed.clear();
        schemaVersion = config.schemaVersion;
        if (file.exists()) {
            JSONObject doc;
            try {
                doc = JSON.parseObject(new String(crypt(Cipher.DECRYPT_MODE, Files.readAllBytes(file.toPath())), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + file + " (wrong encryption key?)", e);
            }
            JSONObject stored = doc.getJSONObject("tables");
            if (stored != null) for (String name : stored.keySet()) tables.put(name, readTable(name, stored.getJSONObject(name)));
            long version = doc.getLongValue("schemaVersion");
            if (version > config.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + config.schemaVersion
                        + " is less than last set version " + version + ".");
            }
            if (version < config.schemaVersion) {
                if (config.deleteRealmIfMigrationNeeded) {
                    tables.clear();
                } else if (config.migration != null) {
                    config.migration.migrate(new DynamicRealm(this), version, config.schemaVersion);
                }
            }
            for (Table t : tables.values()) committed.put(t.name, serialize(t));
            if (version != config.schemaVersion) write();
        }
        stamp = stampOf(file);
    }

    /** AES/GCM with the first 32 bytes of the 64-byte key; the 12-byte IV leads the file. */
    private byte[] crypt(int mode, byte[] data) throws Exception {
        if (config.encryptionKey == null) return data;
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Bytes 32 to 63 of the key go unused here; Realm uses the whole 64-byte key, with the
        // second half for an HMAC that checks its encrypted pages.
        SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(config.encryptionKey, 32), "AES");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            cipher.init(mode, key, new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, 12 + body.length);
            System.arraycopy(body, 0, out, 12, body.length);
            return out;
        }
        cipher.init(mode, key, new GCMParameterSpec(128, data, 0, 12));
        return cipher.doFinal(data, 12, data.length - 12);
    }
}
