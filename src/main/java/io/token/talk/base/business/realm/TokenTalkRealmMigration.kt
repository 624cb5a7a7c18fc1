/*
 * Upgrades the local Realm database schema one version at a time, so a database saved at any older
 * version is brought up to the current layout in a single call. The incoming version is first
 * raised by one, so it names the version the next step produces. Each block runs only when that
 * counter matches its target, applies its change and raises the counter, which lets the next block
 * fire in turn. Every change checks first whether the class or field already exists, so running a
 * step on a schema that already has it does nothing.
 */
package io.token.talk.base.business.realm

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

/**
 * migration
 */
class TokenTalkRealmMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema
        var oldVersion = oldVersion
        // After this bump the counter is the version each block checks for. For example, a
        // database stored at 5 gives 6, so the 5→6 block runs, raises it to 7, and each later
        // block runs in order.
        oldVersion++

        val longType = java.lang.Long.TYPE
        val booleanType = java.lang.Boolean.TYPE
        val intType = Integer.TYPE

        // 版本1 -> 版本2
        if (oldVersion == 2L) {
            // new add
            if (schema.get("RmGas") == null) {
                // The table is created only when missing, so the step can run again without
                // failing on a duplicate class.
                schema.create("RmGas")
                    .addField("id", longType, FieldAttribute.PRIMARY_KEY)
                    .addField("high", String::class.java)
                    .addField("low", String::class.java)
                    .addField("medium", String::class.java)
                    .addField("estimatedBaseFee", String::class.java)
            }
            if (schema.get("RmTokenPrice") == null) {
                schema.create("RmTokenPrice")
                    .addField("id", longType, FieldAttribute.PRIMARY_KEY)
                    .addField("symbol", String::class.java)
                    .addField("chainId", longType)
                    .addField("price", Double::class.javaPrimitiveType)
            }
            oldVersion++
        }

        // 版本2 -> 版本3
        if (oldVersion == 3L) {
            val schemaChains = schema.get("RmChains")
            // add field
            if (schemaChains != null && !schemaChains.hasField("supported_eip1559")) {
                // Rows that already exist get the type's default value, false here, for the new
                // required column.
                schemaChains.addField("supported_eip1559", booleanType, FieldAttribute.REQUIRED)
            }
            oldVersion++
        }

        // 版本3 -> 版本4
        if (oldVersion == 4L) {
            // new add
            if (schema.get("RmUser") == null) {
                schema.create("RmUser")
                    .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String::class.java)
                    .addField("avatar", String::class.java)
                    .addField("hashCode", String::class.java)

            }
            oldVersion++
        }

        // 版本4 -> 版本5
        if (oldVersion == 5L) {
            // new add
            if (schema.get("RmEmojiGif") == null) {
                schema.create("RmEmojiGif")
                    .addField("id", longType, FieldAttribute.PRIMARY_KEY)
                    .addField("width", intType)
                    .addField("height", intType)
                    .addField("emojisUrl", String::class.java)
                    .addField("userId", String::class.java)
                    .addField("position", intType)
            }
            oldVersion++
        }

        // 版本5 -> 版本6
        if (oldVersion == 6L) {
            val schemaSession = schema.get("RmSession")
            // add field
            if (schemaSession != null && !schemaSession.hasField("isAdmin")) {
                // The three session fields are checked one by one, so a schema that already has
                // some of them only gains the rest.
                schemaSession.addField("isAdmin", booleanType, FieldAttribute.REQUIRED)
            }
            if (schemaSession != null && !schemaSession.hasField("chatSpeed")) {
                schemaSession.addField("chatSpeed", intType, FieldAttribute.REQUIRED)
            }
            if (schemaSession != null && !schemaSession.hasField("isMuteAll")) {
                schemaSession.addField("isMuteAll", booleanType, FieldAttribute.REQUIRED)
            }
            oldVersion++
        }

        // 版本6 -> 版本7
        if (oldVersion == 7L) {
            val schemaSession = schema.get("RmSession")
            // add field
            if (schemaSession != null && !schemaSession.hasField("lastMessageSendTime")) {
                schemaSession.addField("lastMessageSendTime", longType, FieldAttribute.REQUIRED)
            }
            oldVersion++
        }

        // 版本7 -> 版本8
        if (oldVersion == 8L) {
            val schemaSession = schema.get("RmSession")
            // add field
            if (schemaSession != null && !schemaSession.hasField("muteTime")) {
                schemaSession.addField("muteTime", intType, FieldAttribute.REQUIRED)
            }
            oldVersion++
        }

        // 版本8 -> 版本9
        if (oldVersion == 9L) {
            val schemaChains = schema.get("RmChains")
            // add field
            if (schemaChains != null && !schemaChains.hasField("transfer_logo_url")) {
                schemaChains.addField("transfer_logo_url", String::class.java)
            }
            oldVersion++
        }

        // 版本9 -> 版本10
        if (oldVersion == 10L) {
            val schemaSession = schema.get("RmSession")
            // add field
            if (schemaSession != null && !schemaSession.hasField("role")) {
                schemaSession.addField("role", intType)
            }
            oldVersion++
        }

        // 版本10 -> 版本11
        if (oldVersion == 11L) {
            // new add
            if (schema.get("RmDApp") == null) {
                schema.create("RmDApp")
                    .addField("id", longType, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String::class.java)
                    .addField("logo", String::class.java)
                    .addField("url", String::class.java)
                    .addField("label", String::class.java)
                    .addField("description", String::class.java)
                    .addField("time", longType)
                    .addField("type", intType)
            }
            oldVersion++
        }

        // 版本11 -> 版本12
        if (oldVersion == 12L) {
            val schemaTokenPrice = schema.get("RmTokenPrice")
            // add field
            if (schemaTokenPrice != null && !schemaTokenPrice.hasField("address")) {
                schemaTokenPrice.addField("address", String::class.java)
            }
            oldVersion++
        }

        // 版本12 -> 版本13
        if (oldVersion == 13L) {
            val schemaSession = schema.get("RmSession")
            // add field
            if (schemaSession != null && !schemaSession.hasField("announcementVersion")) {
                schemaSession.addField("announcementVersion", String::class.java)
            }
            oldVersion++
        }

        // 版本13 -> 版本14
        if (oldVersion == 14L) {
            val schemaUser = schema.get("RmUser")
            // add field
            if (schemaUser != null && !schemaUser.hasField("alias")) {
                schemaUser.addField("alias", String::class.java)
            }
            oldVersion++
        }

        // 版本14 -> 版本15
        if (oldVersion == 15L) {
            // Although the variable is named schemaUser, this step changes the RmWallet class.
            val schemaUser = schema.get("RmWallet")
            // add field
            if (schemaUser != null && !schemaUser.hasField("isNewUser")) {
                schemaUser.addField("isNewUser", booleanType)
            }
            oldVersion++
        }

        // 版本15 -> 版本16
        if (oldVersion == 16L) {
            val schemaUser = schema.get("RmSession")
            if (schemaUser != null) {
                if (schemaUser.hasPrimaryKey() && schemaUser.primaryKey == "targetId") {
                    // Realm allows a single primary key per class, so targetId must lose that role
                    // before id can take it.
                    schemaUser.removePrimaryKey()
                }

                if (!schemaUser.hasField("id")) {
                    // The new column starts with the same default value in every row, so a primary
                    // key cannot be added until each row has a distinct value.
                    schemaUser.addField("id", longType)
                    // Despite its name, this value is in milliseconds. Each id is that value times
                    // 1000 plus a running counter: if the clock reads 5000, the rows get 5000000,
                    // 5000001, 5000002 and so on, all different.
                    val curTimeNanos = System.currentTimeMillis()
                    var i = 0L
                    schemaUser.transform { obj -> obj.setLong("id", curTimeNanos * 1000 + i++) }
                    // This runs only after the transform, when every id is unique, so the key
                    // constraint holds.
                    schemaUser.addPrimaryKey("id")
                }
                // targetId stays indexed for lookups now that it is no longer the primary key.
                if (!schemaUser.hasIndex("targetId")) {
                    schemaUser.addIndex("targetId")
                }
            }
        }
    }
}
