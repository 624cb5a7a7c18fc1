/*
 * Defines and migrates a local SQLite database holding profile key/value pairs, conversations,
 * messages, users, groups, group members, message reactions and conversation tags. As a
 * SQLiteOpenHelper subclass, Android calls onCreate when the database file has no schema yet and
 * onUpgrade when its stored version is below version. onCreate builds the whole current schema in
 * one pass, while onUpgrade replays each missing step in ascending order. A fresh install never
 * runs onUpgrade, so a schema change has to go into onCreate and into a new onUpgrade step,
 * together with a higher version.
 */
package com.raldazo.im.internal.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class  DBHelper extends SQLiteOpenHelper {
    /**
     * Stored in the database by SQLiteOpenHelper and compared on open; for example, a file at 8
     * opened with 11 leads to onUpgrade(db, 8, 11).
     */
    public static final int version = 11;

    public DBHelper(Context context, String databaseName) {
        super(context, databaseName, null, version);
    }

    /**
     * Every column that later upgrade steps add, such as unread_tag, flags, life_time and
     * updated_time, is already declared here, because no upgrade step follows a fresh create.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // profile
        String sql = "CREATE TABLE IF NOT EXISTS profile (key VARCHAR (64) PRIMARY KEY,value VARCHAR (64))";
        db.execSQL(sql);

        //conversation info
        sql = "CREATE TABLE IF NOT EXISTS conversation_info (id INTEGER PRIMARY KEY AUTOINCREMENT,conversation_type SMALLINT,conversation_id VARCHAR (64),draft TEXT,timestamp INTEGER,last_message_id VARCHAR (64),last_read_message_index INTEGER,last_message_index INTEGER,is_top BOOLEAN,top_time INTEGER,mute BOOLEAN,mention_info VARCHAR (64),last_message_type VARCHAR (64),last_message_client_uid VARCHAR (64),last_message_client_msg_no INTEGER,last_message_direction BOOLEAN,last_message_state SMALLINT,last_message_has_read BOOLEAN,last_message_timestamp INTEGER,last_message_sender VARCHAR (64),last_message_content TEXT,last_message_mention_info TEXT,last_message_seq_no INTEGER,unread_tag BOOLEAN)";
        // Each conversation row also carries copies of its last message's fields, so the schema
        // itself does not tie them to rows in the message table.
        db.execSQL(sql);
        // The key is the pair of type and id, so the same conversation_id under two
        // conversation_type values gives two rows, while inserting an existing pair fails with a
        // constraint error.
        sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_conversation ON conversation_info(conversation_type, conversation_id)";
        db.execSQL(sql);

        //message
        sql = "CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY AUTOINCREMENT,conversation_type SMALLINT,conversation_id VARCHAR (64),type VARCHAR (64),message_uid VARCHAR (64),client_uid VARCHAR (64),direction BOOLEAN,state SMALLINT,has_read BOOLEAN,timestamp INTEGER,sender VARCHAR (64),content TEXT,extra TEXT,seq_no INTEGER,message_index INTEGER,read_count INTEGER DEFAULT 0,member_count INTEGER DEFAULT 0,is_deleted BOOLEAN DEFAULT 0,search_content TEXT,local_attribute TEXT,mention_info TEXT,refer_msg_id VARCHAR (64),flags INTEGER,life_time INTEGER DEFAULT 0,life_time_after_read INTEGER DEFAULT 0,destroy_time INTEGER DEFAULT 0)";
        db.execSQL(sql);
        // SQLite unique indexes let many rows hold NULL, so only non-null message_uid values must
        // be distinct; the same holds for client_uid below.
        sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_message ON message(message_uid)";
        db.execSQL(sql);

        sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_message_client_uid ON message(client_uid)";
        db.execSQL(sql);

        sql = "CREATE INDEX IF NOT EXISTS idx_message_conversation ON message(conversation_type, conversation_id)";
        db.execSQL(sql);

        // Its first two columns repeat idx_message_conversation, adding timestamp so rows of one
        // conversation can be found and ordered by time through the index.
        sql = "CREATE INDEX IF NOT EXISTS idx_message_conversation_ts ON message(conversation_type, conversation_id, timestamp)";
        db.execSQL(sql);

        //user
        sql = "CREATE TABLE IF NOT EXISTS user (id INTEGER PRIMARY KEY AUTOINCREMENT,user_id VARCHAR (64),name VARCHAR (64),portrait TEXT,extension TEXT,updated_time INTEGER)";
        db.execSQL(sql);

        //group
        sql = "CREATE TABLE IF NOT EXISTS group_info (id INTEGER PRIMARY KEY AUTOINCREMENT,group_id VARCHAR (64),name VARCHAR (64),portrait TEXT,extension TEXT,updated_time INTEGER)";
        db.execSQL(sql);
        //group_member
        sql = "CREATE TABLE IF NOT EXISTS group_member (id INTEGER PRIMARY KEY AUTOINCREMENT,group_id VARCHAR (64),user_id VARCHAR (64),display_name VARCHAR (64),extension TEXT,updated_time INTEGER)";
        db.execSQL(sql);

        sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_user ON user(user_id)";
        db.execSQL(sql);

        sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_group ON group_info(group_id)";
        db.execSQL(sql);

        // A user can appear at most once per group.
        sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_group_member ON group_member(group_id, user_id)";
        db.execSQL(sql);

        // reactions （messageid + reactions）
        sql = "CREATE TABLE IF NOT EXISTS reaction (messageId VARCHAR (64) PRIMARY KEY,reactions TEXT)";
        // messageId is the primary key, so each message has at most one row, whose reactions value
        // holds all of its reactions as text.
        db.execSQL(sql);

        // conversation_tag
        sql = "CREATE TABLE IF NOT EXISTS conversation_tag (id INTEGER PRIMARY KEY AUTOINCREMENT,tag_id VARCHAR (64),conversation_type SMALLINT,conversation_id VARCHAR (64))";
        db.execSQL(sql);
        // A conversation can hold a given tag only once.
        sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_conversation_tag ON conversation_tag(tag_id, conversation_type, conversation_id)";
        db.execSQL(sql);
    }

    /**
     * The steps are independent ifs, not else-ifs, so they are cumulative; a database at 1 runs
     * all ten in order, one at 10 runs only the last. newVersion is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "";
        // This step has no try, so a failure leaves onUpgrade, and SQLiteOpenHelper rolls back its
        // upgrade transaction and keeps the old version.
        if (oldVersion < 2) {
            sql = "ALTER TABLE conversation_info ADD COLUMN unread_tag BOOLEAN";
            db.execSQL(sql);
        }
        if (oldVersion < 3) {
            try {
                // If existing rows already share a client_uid, building the unique index fails
                // with a constraint exception, which is caught and printed, and the upgrade goes
                // on without the index.
                sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_message_client_uid ON message(client_uid)";
                db.execSQL(sql);
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        }
        if (oldVersion < 4) {
            try {
                sql = "CREATE INDEX IF NOT EXISTS idx_message_conversation ON message(conversation_type, conversation_id)";
                db.execSQL(sql);
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        }
        if (oldVersion < 5) {
            try {
                // Rows that already exist read NULL for flags, because the column has no default.
                sql = "ALTER TABLE message ADD COLUMN flags INTEGER";
                db.execSQL(sql);
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        }
        if (oldVersion < 6) {
            try {
                // IF NOT EXISTS makes this a no-op when the table is already there.
                sql = "CREATE TABLE IF NOT EXISTS reaction (messageId VARCHAR (64) PRIMARY KEY,reactions TEXT)";
                db.execSQL(sql);
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        }
        if (oldVersion < 7) {
            try {
                sql = "CREATE TABLE IF NOT EXISTS group_member (id INTEGER PRIMARY KEY AUTOINCREMENT,group_id VARCHAR (64),user_id VARCHAR (64),display_name VARCHAR (64),extension TEXT,updated_time INTEGER)";
                db.execSQL(sql);
                sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_group_member ON group_member(group_id, user_id)";
                db.execSQL(sql);
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        }
        if (oldVersion < 8) {
            try {
                sql = "CREATE TABLE IF NOT EXISTS conversation_tag (id INTEGER PRIMARY KEY AUTOINCREMENT,tag_id VARCHAR (64),conversation_type SMALLINT,conversation_id VARCHAR (64))";
                db.execSQL(sql);
                sql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_conversation_tag ON conversation_tag(tag_id, conversation_type, conversation_id)";
                db.execSQL(sql);
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        }
        if (oldVersion < 9) {
            try {
                sql = "CREATE INDEX IF NOT EXISTS idx_message_conversation_ts ON message(conversation_type, conversation_id, timestamp)";
                db.execSQL(sql);
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        }
        if (oldVersion < 10) {
            try {
                // DEFAULT 0 fills all three new columns with 0 in existing rows, matching the
                // defaults in onCreate.
                sql = "ALTER TABLE message ADD COLUMN life_time INTEGER DEFAULT 0";
                db.execSQL(sql);
                sql = "ALTER TABLE message ADD COLUMN life_time_after_read INTEGER DEFAULT 0";
                db.execSQL(sql);
                sql = "ALTER TABLE message ADD COLUMN destroy_time INTEGER DEFAULT 0";
                db.execSQL(sql);
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        }
        if (oldVersion < 11) {
            try {
                // user and group_info come from the initial schema, so they always lack
                // updated_time at this point.
                sql = "ALTER TABLE user ADD COLUMN updated_time INTEGER";
                db.execSQL(sql);
                sql = "ALTER TABLE group_info ADD COLUMN updated_time INTEGER";
                db.execSQL(sql);
                // a group_member table created by the version 7 step already has this column
                if (oldVersion >= 7) {
                    // This relies on step 7 having run earlier in the same call; at oldVersion 5
                    // step 7 creates the table with the column and this ALTER is skipped, while at
                    // oldVersion 9 the table predates this call and gains the column here.
                    sql = "ALTER TABLE group_member ADD COLUMN updated_time INTEGER";
                    db.execSQL(sql);
                }
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        }
    }
}
