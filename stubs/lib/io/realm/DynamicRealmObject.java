// Stand-in for Realm Java (io.realm), written for this project: one untyped row during a migration.
package io.realm;

import com.alibaba.fastjson.JSONObject;

public class DynamicRealmObject {

    private final JSONObject row;

    DynamicRealmObject(JSONObject row) {
        this.row = row;
    }

    public void setLong(String fieldName, long value) {
        row.put(fieldName, value);
    }
}
