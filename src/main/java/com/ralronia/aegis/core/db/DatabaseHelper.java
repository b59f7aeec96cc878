/*
 * Creates the SDK's SQLite database at schema version 1 by running CREATE TABLE once for each
 * table definition in TABLES. onUpgrade performs no steps.
 */
package com.ralronia.aegis.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database: the tables {@code DbAdapter} reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each entry holds a table name and its column list, and onCreate prefixes it with CREATE
     * TABLE. The UNIQUE keys reject a second row with the same key on a plain insert, so writers
     * have to update or replace. These keys are mediaId, media_Id, the usage_log hash and the
     * meta_url plus language_code pair.
     */
    private static final String[] TABLES = {
            "offline_vdos (mediaId TEXT UNIQUE, title TEXT, description TEXT, durationMs INTEGER, filePath TEXT,"
                    + " posters TEXT, status INTEGER, reason INTEGER, error TEXT, totalSize INTEGER,"
                    + " bytesDownloaded INTEGER, downloadPercent INTEGER, lastModTime TEXT,"
                    + " cancelled INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, dlIdentifiers TEXT, keyId TEXT,"
                    + " dlspec TEXT, extras TEXT, manifest TEXT)",
            "vdo_queue (mediaId TEXT UNIQUE, timeAdded TEXT, dlspec TEXT, cancelled INTEGER DEFAULT 0,"
                    + " deleted INTEGER DEFAULT 0)",
            "deletion_entry (mediaId TEXT UNIQUE, canDelete INTEGER)",
            "auto_resume (mediaId TEXT UNIQUE, position TEXT, last_played_at TEXT)",
            "sessions (mediaId TEXT UNIQUE, sessionId TEXT)",
            "media_item_detail (media_Id TEXT UNIQUE, cs_session_id TEXT, meta_data TEXT, b64Annotations TEXT)",
            "pre_cache_album_art (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, media_id TEXT, file_path TEXT,"
                    + " meta_url TEXT, meta_data TEXT, language_code TEXT, UNIQUE (meta_url, language_code))",
            "usage_log (method_name TEXT, class_name TEXT, hash INTEGER UNIQUE, count INTEGER)",
            "crash_log (stacktrace TEXT, crash_data TEXT, is_handled INTEGER, sdk_version TEXT, timestamp TEXT)"
    };

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper calls onCreate only when the file does not exist yet. Editing TABLES
        // without raising the version therefore leaves installed databases unchanged.
        super(context, "vdo_sdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 only
    }
}
