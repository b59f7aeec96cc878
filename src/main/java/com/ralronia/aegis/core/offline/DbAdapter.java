/*
 * Stores and reads the app's offline-playback state in one SQLite database opened through
 * DatabaseHelper, behind a process-wide singleton. The tables cover downloaded videos, the
 * download queue, deletion entries, auto-resume positions, sessions, pre-cached album art, the
 * current media item detail, usage counts and crash logs. Most readers query by mediaId, read the
 * first row or every row, and close the cursor in a finally block, while single-column lookups
 * share QueryArgs and queryValue. Writes funnel through insertRow, insertIgnoring, updateRow and
 * deleteRows, which lock on the instance; methods not marked synchronized run without that lock.
 * Rows come back as model objects such as DownloadStatus, MediaItemDetail, MediaDescriptor and
 * PlaybackConfig.
 */
package com.ralronia.aegis.core.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.ralronia.aegis.core.db.DatabaseHelper;
import com.ralronia.aegis.core.model.MediaItemDetail;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.core.model.MediaDescriptor;
import com.ralronia.aegis.core.model.PlaybackConfig;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.offline.DownloadStatus;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DbAdapter {

    /**
     * Log tag passed to every VdoUtils debug and trace call in this class.
     */
    private static final  String TAG = "DbAdapter";

    /**
     * Lazily created shared instance, guarded by the static synchronized getInstance.
     */
    private static DbAdapter instance = null;
    /**
     * Owns the SQLite connection; every query and write obtains its database through this helper.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private DbAdapter(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. It keeps the
     * application context rather than the caller's, so an Activity passed here is not held by the
     * singleton. Later calls ignore their context argument.
     */
    public synchronized static DbAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new DbAdapter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Builds the local-time "yyyy-MM-dd HH:mm:ss" string written to auto_resume.last_played_at;
     * parseDate reads it back with the same pattern and default locale.
     */
    private String currentTimestamp() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Turns a stored numeric string into a long and maps both null and malformed input to 0. For
     * example "1700" gives 1700, while "abc" or null give 0. It is used for lastModTime and
     * timeAdded, which are read as strings.
     */
    private static long parseLongOrZero(String str) {
        try {
            return Long.parseLong(str);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Bundles the arguments of SQLiteDatabase.query for a lookup of one column, so queryValue can
     * run it generically.
     */
    private static final class QueryArgs {
        /**
         * Table to query.
         */
        final String table;
        /**
         * The single column whose value is returned from the first matching row.
         */
        final String column;
        /**
         * WHERE clause with ? placeholders, bound in order from selectionArgs.
         */
        final String selection;
        final String[] selectionArgs;
        final String groupBy;
        final String having;
        final String orderBy;

        QueryArgs(String table, String column, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
            this.table = table;
            this.column = column;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.groupBy = groupBy;
            this.having = having;
            this.orderBy = orderBy;
        }
    }

    /**
     * Reads one column as a string through queryValue. The result is null when no row matches or
     * the stored value is NULL.
     */
    private String queryString(QueryArgs qArgs) {
        String value = (String) queryValue(qArgs, String.class);
        return value != null ? value : null;
    }

    /**
     * Runs the query and reads only the first row. It converts the column by the requested type:
     * String, Integer or Long. Any other class, or an empty result, yields null. Synchronized on
     * the instance, so it is serialized with the write helpers.
     */
    private synchronized Object queryValue(QueryArgs qArgs, Class type) {
        Object queryValue = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only the requested column is fetched, which is why getColumnIndexOrThrow below always
        // finds it.
        String[] columns = new String[] {qArgs.column};
        // Query the database
        Cursor cursor = db.query(qArgs.table, columns, qArgs.selection, qArgs.selectionArgs, qArgs.groupBy, qArgs.having, qArgs.orderBy);
        try {
            // Read the first row
            if (cursor.moveToFirst()) {
                if (type == String.class) {
                    queryValue = cursor.getString(cursor.getColumnIndexOrThrow(qArgs.column));
                }else if (type == Integer.class){
                    queryValue = cursor.getInt(cursor.getColumnIndexOrThrow(qArgs.column));
                }else if (type == Long.class){
                    queryValue = cursor.getLong(cursor.getColumnIndexOrThrow(qArgs.column));
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when reading the column throws.
            cursor.close();
        }
        return queryValue;
    }

    /**
     * Linear membership test used to filter rows by status codes; an empty array always gives
     * false.
     */
    private static boolean containsInt(int[] array, int value) {
        for (int i : array) {
            if (i == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear equality test used to filter queue rows by media id.
     */
    private static boolean containsString(String[] array, String value) {
        for (String s : array) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends b after a into a new array. getDownloadStatuses relies on this order: {"0","0"} +
     * {"a","b"} gives {"0","0","a","b"}, matching "cancelled = ? AND deleted = ? AND mediaId IN
     * (?,?)".
     */
    private static String[] concatArrays(String[] a, String[] b) {
        int aLen = a.length;
        int bLen = b.length;
        String[] c = new String[aLen+bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }

    /**
     * Returns true only when a deletion_entry row exists for the media id and its canDelete column
     * is 1. A missing row or any other value gives false.
     */
    public boolean isDeletable(String mediaId) {
        boolean canDelete = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"mediaId", "canDelete"};
        String selection = "mediaId = ?";
        String[] selectionArgs = new String[] {mediaId};
        // Query the database
        Cursor cursor = db.query("deletion_entry",columns, selection, selectionArgs, null, null, null);
        try {
            // Read the first row
            if (cursor.moveToFirst()) {
                canDelete = (cursor.getInt(cursor.getColumnIndexOrThrow("canDelete")) == 1);
            } else {
                VdoUtils.logDebugMessage(TAG, "no rows found");
            }
        } finally {
            cursor.close();
        }
        return canDelete;
    }

    /**
     * Returns the raw dlIdentifiers string stored for the download, or null when there is no row.
     * An empty string is passed through unchanged.
     */
    public String getDlIdentifiers(String mediaId) {
        QueryArgs queryArgs = new QueryArgs("offline_vdos", "dlIdentifiers", "mediaId = ?", new String[] {mediaId}, null, null, null);
        return queryString(queryArgs);
    }

    /**
     * Returns the stored download directory, turning an empty string into null so callers only
     * have to check for null.
     */
    public String getOfflineFilePath(String mediaId) {
        QueryArgs queryArgs = new QueryArgs("offline_vdos", "filePath", "mediaId = ?", new String[] {mediaId}, null, null, null);
        String filePath = queryString(queryArgs);
        return !VdoUtils.isNullOrEmpty(filePath) ? filePath : null;
    }

    /**
     * Same normalization as getOfflineFilePath: a missing row, NULL or an empty keyId all come
     * back as null.
     */
    public String getKeyId(String mediaId) {
        QueryArgs queryArgs = new QueryArgs("offline_vdos", "keyId", "mediaId = ?", new String[] {mediaId}, null, null, null);
        String keyId = queryString(queryArgs);
        return !VdoUtils.isNullOrEmpty(keyId) ? keyId : null;
    }

    /**
     * Reads the dlspec JSON of the download and returns its "dss.lic" value through DlServiceSpec.
     * An absent or empty dlspec gives null, while malformed JSON propagates as JSONException.
     */
    public String getDashLicense(final String mediaId) throws JSONException {
        QueryArgs queryArgs = new QueryArgs("offline_vdos", "dlspec", "mediaId = ?", new String[] {mediaId}, null, null, null);
        String dlspecStr = queryString(queryArgs);
        if (VdoUtils.isNullOrEmpty(dlspecStr)) {
            return null;
        }
        DlServiceSpec dlspec = DlServiceSpec.fromJson(dlspecStr);
        return dlspec.getValue("dss.lic");
    }

    /**
     * Reads the same dlspec column as getDashLicense but parses it as a plain JSONObject.
     * JSONObject.getString throws JSONException when "dss.meta" is absent, so a dlspec without
     * that key fails rather than returning null.
     */
    public String getDashMeta(final String mediaId) throws JSONException {
        QueryArgs queryArgs = new QueryArgs("offline_vdos", "dlspec", "mediaId = ?", new String[] {mediaId}, null, null, null);
        String dlSpecStr = queryString(queryArgs);
        if (dlSpecStr == null || dlSpecStr.isEmpty()) {
            return null;
        }
        JSONObject dlspec = new JSONObject(dlSpecStr);
        return dlspec.getString("dss.meta");
    }

    /**
     * Extracts "annotationCode" from the extras JSON. The has() check makes a missing key give
     * null instead of an exception; only unparseable extras throw.
     */
    public String getAnnotationCode(final String mediaId) throws JSONException {
        QueryArgs queryArgs = new QueryArgs("offline_vdos", "extras", "mediaId = ?", new String[] {mediaId}, null, null, null);
        String extraStr = queryString(queryArgs);
        if (VdoUtils.isNullOrEmpty(extraStr)) {
            return null;
        }
        JSONObject extras = new JSONObject(extraStr);
        String annotationCode = null;
        if (extras.has("annotationCode")) {
            annotationCode = extras.getString("annotationCode");
        }
        return annotationCode;
    }

    /**
     * Collects the media ids of offline_vdos rows flagged deleted = 1. The set form removes
     * duplicate ids, and an empty table gives an empty set, never null.
     */
    public synchronized HashSet getDeletedMediaIds() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"mediaId"};
        String selection = "deleted = ?";
        String[] selectionArgs = new String[] {String.valueOf(1)};
        // create a cursor to read records
        Cursor cursor = db.query("offline_vdos",columns, selection, selectionArgs, null, null, null);
        HashSet<String> deletedMediaIds;
        try {
            deletedMediaIds = new HashSet<>();
            // Iterate over the cursor to extract the values
            if (cursor.moveToFirst()) {
                do {
                    String mediaId = cursor.getString(cursor.getColumnIndexOrThrow("mediaId"));
                    deletedMediaIds.add(mediaId);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return deletedMediaIds;
    }

    /**
     * Returns the media id of every deletion_entry row regardless of its canDelete value. The list
     * keeps query order and is empty when the table is.
     */
    public List getDeletionEntryIds() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"mediaId", "canDelete"};
        // create a cursor to read records
        Cursor cursor = db.query("deletion_entry",columns, null, null, null, null, null);
        List deletionSuccessEntries = new ArrayList();
        try {
            // Iterate over the cursor to extract the values
            while (cursor.moveToNext()) {
                String mediaId = cursor.getString(cursor.getColumnIndexOrThrow("mediaId"));
                deletionSuccessEntries.add(mediaId);
            }
        } finally {
            cursor.close();
        }

        return deletionSuccessEntries;
    }

    /**
     * Parses a timestamp written by currentTimestamp using the same pattern and locale.
     * Unparseable text is logged and yields null rather than an exception.
     */
    private Date parseDate(String dateString) {
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return f.parse(dateString);
        } catch (ParseException e) {
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Maps each requested media id that has an auto_resume row to its last-played Date. Ids
     * without a row are absent from the map.
     */
    public Map getLastPlayedAtByMediaIds(String... mediaIds) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Builds one placeholder per id so the ids are bound as arguments, not concatenated into
        // SQL. For three ids the clause becomes "? ,? ,? ".
        StringBuilder filter = new StringBuilder();
        String[] filterArgs = new String[mediaIds.length];
        for (int i = 0; i < mediaIds.length; i++) {
            filter.append("? ");
            // String.valueOf turns a null element into the text "null" before binding.
            filterArgs[i] = String.valueOf(mediaIds[i]);
            if (i != mediaIds.length -1){
                filter.append(",");
            }
        }
        Cursor cursor = db.rawQuery("select * from auto_resume where mediaId in (" + filter + ") ", filterArgs);

        Map<String, Date> playedAtByMediaIds = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                String dateString = cursor.getString(cursor.getColumnIndexOrThrow("last_played_at"));
                // The value is null when the stored timestamp cannot be parsed, so callers must
                // handle null dates.
                playedAtByMediaIds.put(cursor.getString(cursor.getColumnIndexOrThrow("mediaId")), parseDate(dateString));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return playedAtByMediaIds;
    }

    /**
     * Returns the saved position and last-played time as a (position, date) pair, or null when the
     * media id has no auto_resume row. The date half is null when the stored timestamp does not
     * parse.
     */
    public Pair getAutoResume(String mediaId) {
        Pair<String, Date> autoResume = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"mediaId", "position", "last_played_at"};
        String selection = "mediaId = ?";
        String[] selectionArgs = new String[] {mediaId};
        // create a cursor to read records
        Cursor cursor = db.query("auto_resume",columns, selection, selectionArgs, null, null, null);
        try {
            // Read the first row
            if (cursor.moveToFirst()) {
                String position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
                String dateString = cursor.getString(cursor.getColumnIndexOrThrow("last_played_at"));
                Date lastPlayedAt = parseDate(dateString);
                autoResume = new Pair<String, Date>(position, lastPlayedAt);
            } else {
                VdoUtils.logDebugMessage(TAG, "no rows found");
            }
        } finally {
            cursor.close();
        }
        return autoResume;
    }

    /**
     * Returns the stored sessionId for the media id, or null when the sessions table has no row
     * for it.
     */
    public String getSessionId(String mediaId) {
        String sessionId = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"mediaId", "sessionId"};
        String selection = "mediaId = ?";
        String[] selectionArgs = new String[] {mediaId};
        // create a cursor to read records
        Cursor cursor = db.query("sessions", columns, selection, selectionArgs, null, null, null);
        try {
            // Read the first row
            if (cursor.moveToFirst()) {
                sessionId = cursor.getString(cursor.getColumnIndexOrThrow("sessionId"));
            } else {
                VdoUtils.logDebugMessage(TAG, "no rows found");
            }
        } finally {
            cursor.close();
        }
        return sessionId;
    }

    /**
     * Adds a deletion_entry row with canDelete stored as 1 or 0. A failed insert is logged and
     * reported as false.
     */
    public boolean insertDeletionEntry(String mediaId, boolean canDelete) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mediaId", mediaId);
        contentValues.put("canDelete", canDelete ? 1 : 0);
        boolean created = insertRow("deletion_entry", null, contentValues);
        if (!created) {
            VdoUtils.logDebugMessage(TAG, "Failed to create deletion entry for media id : "+mediaId);
            return false;
        }
        return true;
    }

    /**
     * Changes canDelete on an existing row and succeeds only if exactly one row matched, so a
     * missing entry returns false rather than creating one.
     */
    public boolean updateDeletionEntry(String mediaId, boolean canDelete) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("canDelete", canDelete ? 1 : 0);
        return updateRow(contentValues, "deletion_entry", mediaId);
    }

    /**
     * Soft-deletes a download by setting deleted = 1. The row stays, but getDeletedMediaIds now
     * includes it and getDownloadStatuses excludes it.
     */
    public boolean markOfflineVdoDeleted(String mediaId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("deleted", 1);
        return updateRow(contentValues, "offline_vdos", mediaId);
    }

    public void removeDeletionEntry(String mediaId) {
        deleteRows("deletion_entry", "mediaId = ?", new String[] {mediaId});
    }

    public void removeOfflineVdo(String mediaId) {
        deleteRows("offline_vdos",  "mediaId = ?", new String[] {mediaId});
    }

    /**
     * Note this table's key column is spelled media_Id, unlike the mediaId used by the other
     * tables.
     */
    public void removeMediaItemDetail(String mediaId) {
        deleteRows("media_item_detail", "media_Id = ?", new String[] {mediaId});
    }

    /**
     * evict oldest pre-cached album art
     */
    public synchronized void evictOldestPreCachedAlbumArt(Context context) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Picks the row with the lowest _id as the oldest entry. SELECT * is used so file_path is
        // still available after the row is deleted.
        Cursor cursor = db.rawQuery("SELECT * FROM pre_cache_album_art ORDER BY _id ASC LIMIT 1", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                // The database row is removed before its file; the file path has already been read
                // into the cursor, so the order does not lose it.
                db.delete("pre_cache_album_art", "_id = ?", new String[]{String.valueOf(id)});
                /* Delete old art */
                int filePathColIndex = cursor.getColumnIndex("file_path");
                if (filePathColIndex >= 0) {
                    String oldFilePath = cursor.getString(filePathColIndex);
                    PlayerUtils.deleteFile(oldFilePath);
                }
            }
            cursor.close();
        }
    }

    /**
     * inserts the pre-cached album art record, replacing any conflicting row
     */
    public synchronized void savePreCachedAlbumArt(String mediaId, String playbackUri, String filePath, String metaUrl, String languageCode, String metaData) {
        // Each value maps to one column of pre_cache_album_art. The playback URI goes to "uri",
        // which getAlbumArtFilePath later matches, and metaUrl goes to "meta_url", which
        // getPreCachedMetaData matches.
        ContentValues contentValues = new ContentValues();
        contentValues.put("uri", playbackUri);
        contentValues.put("media_id", mediaId);
        contentValues.put("file_path", filePath);
        contentValues.put("meta_url", metaUrl);
        contentValues.put("meta_data", metaData);
        contentValues.put("language_code", languageCode);
        // Uses CONFLICT_REPLACE, so a row that violates a uniqueness constraint is replaced
        // instead of the insert failing.
        insertIgnoring("pre_cache_album_art", null, contentValues);
    }

    /**
     * Counts cached album-art rows using the single COUNT(*) column at index 0; it returns 0 if
     * the cursor is null or empty.
     */
    public synchronized int getPreCachedAlbumArtCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM pre_cache_album_art", null);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Deletes every cached art file first, while the paths are still in the table, and only then
     * deletes all rows. Deleting the rows first would lose the paths of the files.
     */
    public void clearPreCachedAlbumArt() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        /* delete file and then record */
        Cursor cursor = db.query("pre_cache_album_art", new String[]{"file_path"}, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int colIndex = cursor.getColumnIndex("file_path");
                if (colIndex >= 0) {
                    String filePath = cursor.getString(colIndex);
                    PlayerUtils.deleteFile(filePath);
                }
            }
            cursor.close();
        }
        // A null where clause deletes every row of the table.
        db.delete("pre_cache_album_art", null, null);
    }

    /**
     * saves details about the media item, replacing any previously saved ones
     */
    public void saveMediaItemDetail(String mediaId, String csSessionId, String metaData,  String b64Annotations) {
        // clear existing entries
        clearMediaItemDetail();

        // insert the value
        ContentValues contentValues = new ContentValues();
        // The media id column here is media_Id, which getMediaItemDetail and updateAnnotations
        // also use.
        contentValues.put("media_Id", mediaId);
        contentValues.put("cs_session_id", csSessionId);
        contentValues.put("meta_data", metaData);
        contentValues.put("b64Annotations", b64Annotations);
        // Because the table was emptied just above, it holds only the latest media item's row
        // after this call.
        insertIgnoring("media_item_detail", null, contentValues);
    }

    /**
     * Rebuilds a MediaItemDetail from the first row with the given media_Id. When no row matches
     * it returns null after logging.
     */
    public MediaItemDetail getMediaItemDetail(String mediaId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"media_Id", "cs_session_id", "meta_data", "b64Annotations"};
        String selection = "media_Id = ?";
        String[] selectionArgs = new String[] {mediaId};
        // create a cursor to read records
        Cursor cursor = db.query("media_item_detail",columns, selection, selectionArgs, null, null, null);
        MediaItemDetail mediaDetail = null;
        try {
            // Read the first row
            if (cursor.moveToFirst()) {
                String media_Id = cursor.getString(cursor.getColumnIndexOrThrow("media_Id"));
                String cs_session_id = cursor.getString(cursor.getColumnIndexOrThrow("cs_session_id"));
                String meta_data = cursor.getString(cursor.getColumnIndexOrThrow("meta_data"));
                String b64Annotations = cursor.getString(cursor.getColumnIndexOrThrow("b64Annotations"));
                mediaDetail = new MediaItemDetail(media_Id, cs_session_id, meta_data, b64Annotations);
            } else {
                VdoUtils.logDebugMessage(TAG, "no rows found");
            }
        } finally {
            cursor.close();
        }

        return mediaDetail;
    }

    public void clearMediaItemDetail() {
        // Removes all rows, not just those of one media item.
        dbHelper.getReadableDatabase().execSQL("delete from media_item_detail");
    }

    /**
     * Inserts one row and reports whether SQLite assigned a row id. SQLiteDatabase.insert returns
     * -1 on failure, which becomes false; the new row id is logged at trace level.
     */
    private synchronized boolean insertRow(String table,  String nullColumnHack, ContentValues contentValues) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        long rowId = writableDatabase.insert(table, nullColumnHack, contentValues);
        boolean created = (rowId != -1L);
        if (!created) {
            VdoUtils.logDebugMessage(TAG, "not created");
        } else {
            VdoUtils.logTrace(TAG,  ""+rowId);
        }
        return created;
    }

    /**
     * Updates rows whose mediaId column equals the given id and returns true only when exactly one
     * row changed. Zero matches, or more than one, return false. It cannot serve
     * media_item_detail, whose key column is media_Id.
     */
    private synchronized boolean updateRow(ContentValues contentValues, String table, String mediaId) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        String selection = "mediaId = ?";
        String[] selectionArgs = new String[] { mediaId };
        int count = writableDatabase.update(table, contentValues, selection, selectionArgs);
        return count == 1;
    }

    /**
     * Inserts with CONFLICT_REPLACE, so a conflicting row is deleted and the new one takes its
     * place. Like insertRow, it returns false only when SQLite reports row id -1.
     */
    private synchronized boolean insertIgnoring(String table, String columnHack, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insertWithOnConflict(
                table,
                columnHack,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
        );
        boolean created = (rowId != -1L); // -1 means the row could not be inserted
        if (!created) {
            VdoUtils.logDebugMessage(TAG, "not created");
        } else {
            VdoUtils.logTrace(TAG,  ""+rowId);
        }
        return created;
    }

    /**
     * Shared delete helper. The number of rows removed is not reported, so callers cannot tell
     * whether anything matched.
     */
    private synchronized void deleteRows(String table, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table, selection, selectionArgs);
    }

    /**
     * Lists downloads as DownloadStatus objects, optionally narrowed by media ids and by status
     * codes. A null or empty mediaIds means all rows, and a null or empty downloadStatuses means
     * every status. Queue entries come first, then completed or in-progress downloads from
     * offline_vdos. Cancelled and deleted rows of both tables are always excluded.
     */
    public synchronized List getDownloadStatuses(String[] mediaIds, int[] downloadStatuses) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // create a cursor to read records
        String[] columns = new String[] {
                "mediaId", "title", "description", "durationMs", "filePath", "posters", "status", "reason", "error", "totalSize", "bytesDownloaded", "downloadPercent", "lastModTime"};

        // Both flags are bound as "0", so only rows that are neither cancelled nor deleted are
        // read.
        String selection = "cancelled = ? AND deleted = ?";
        String[] selectionArgs = new String[] { String.valueOf(0), String.valueOf(0) };

        if (mediaIds != null && mediaIds.length != 0) {
            // building selection
            StringBuilder builder = new StringBuilder();
            // Builds one placeholder per id. For ids {"a","b"} the selection becomes "cancelled =
            // ? AND deleted = ? AND mediaId IN (?,?)".
            builder.append("(").append("?");
            for (int i = 1; i < mediaIds.length; i++) {
                builder.append(",").append("?");
            }
            builder.append(")");
            selection = selection + " AND " + "mediaId IN " + builder.toString();

            // building selectionArgs
            selectionArgs = concatArrays(selectionArgs, mediaIds);
        }

        Cursor cursor = db.query("offline_vdos",columns, selection, selectionArgs, null, null, null);

        final List downloadStatusesList;
        try {
            downloadStatusesList = new ArrayList();

            if (downloadStatuses == null) {
                downloadStatuses = new int[0];
            }

            // get pending downloads
            if (downloadStatuses.length == 0 || containsInt(downloadStatuses, 2)) {
                List pendingDownloadStatuses = getPendingDownloads(mediaIds, db);
                downloadStatusesList.addAll(pendingDownloadStatuses);
            }

            // Iterate over the cursor to extract the values
            if (cursor.moveToFirst()) {
                do {
                    int status =
                            cursor.getInt(cursor.getColumnIndexOrThrow("status"));

                    // The status filter is applied in Java after the query. In this do-while,
                    // continue jumps to moveToNext, so a skipped row does not end the loop.
                    if (downloadStatuses.length != 0 && !containsInt(downloadStatuses, status)){
                        continue;
                    }

                    String mediaId = cursor.getString(cursor.getColumnIndexOrThrow("mediaId"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    long durationMs = cursor.getLong(cursor.getColumnIndexOrThrow("durationMs"));

                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow("filePath"));
                    int reason = cursor.getInt(cursor.getColumnIndexOrThrow("reason"));
                    String error = cursor.getString(cursor.getColumnIndexOrThrow("error"));
                    long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("totalSize"));
                    long bytesDownloaded = cursor.getLong(cursor.getColumnIndexOrThrow("bytesDownloaded"));
                    int downloadPercent = cursor.getInt(cursor.getColumnIndexOrThrow("downloadPercent"));
                    // lastModTime is read as text and converted leniently, so a missing or
                    // non-numeric value becomes 0.
                    long lastModTime = parseLongOrZero(cursor.getString(cursor.getColumnIndexOrThrow("lastModTime")));
                    String posters = cursor.getString(cursor.getColumnIndexOrThrow("posters"));

                    // Resolves the first poster key to a file under the download directory, or
                    // null.
                    String posterUrl = getPosterPath(filePath, posters);

                    MediaInfo info = new MediaInfo(3, mediaId, title, description, durationMs);
                    // Builds the status from the row's columns; the remaining arguments are passed
                    // as fixed values.
                    DownloadStatus downloadStatus = new DownloadStatus(info, filePath, status, reason, error, 0, lastModTime, totalSize, bytesDownloaded, downloadPercent, posterUrl, false, null, null);
                    downloadStatusesList.add(downloadStatus);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return downloadStatusesList;
    }

    /* returns the path under filePath of the first poster listed in the posters json */
    private static String getPosterPath(final String filePath, String postersJsonString) {
        String posterUrl = null;
        if (!VdoUtils.isNullOrEmpty(postersJsonString) && !VdoUtils.isNullOrEmpty(filePath)) {
            JSONObject postersObj = null;
            try {
                postersObj = new JSONObject(postersJsonString);
                Iterator<String> keys = postersObj.keys();
                // Only the first key the iterator yields is used; later posters are ignored.
                if (keys.hasNext()) {
                    posterUrl = filePath + File.separator + keys.next();
                } else {
                    posterUrl = null;
                }
            } catch (JSONException e) {
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
            }
        }
        return posterUrl;
    }

    /**
     * Turns each queued, not-cancelled, not-deleted vdo_queue row into a pending DownloadStatus.
     * Title, description and duration come from the "dss.meta" part of the row's dlspec, and the
     * URI from "dss.loc". It shares the caller's open database and is called from within
     * getDownloadStatuses.
     */
    private synchronized List getPendingDownloads(String[] mediaIds, SQLiteDatabase db) {
        String[] columns = new String[] {
                "mediaId", "timeAdded", "dlspec"};

        String selection = "cancelled = ? AND deleted = ?";
        String[] selectionArgs = new String[] { String.valueOf(0), String.valueOf(0) };

        // create a cursor to read records
        Cursor cursor = db.query("vdo_queue",columns, selection, selectionArgs, null, null, null);

        List pendingDownloadStatuses;
        try {
            pendingDownloadStatuses = new ArrayList();

            // Iterate over the cursor to extract the values
            if (cursor.moveToFirst()) {
                // A null id filter is normalized to an empty array, which means every queued row
                // is kept.
                if (mediaIds == null) {
                    mediaIds = new String[0];
                }
                do {
                    try {
                        String mediaId = cursor.getString(cursor.getColumnIndexOrThrow("mediaId"));
                        // Media-id filtering happens here in Java, since the query above does not
                        // restrict mediaId.
                        if (mediaIds.length != 0 && !containsString(mediaIds, mediaId)) {
                            continue;
                        }
                        final String dlspecString = cursor.getString(cursor.getColumnIndexOrThrow("dlspec"));
                        final String timeAdded = cursor.getString(cursor.getColumnIndexOrThrow("timeAdded"));

                        DlServiceSpec dlspec = DlServiceSpec.fromJson(dlspecString);
                        String uri = dlspec.getValue("dss.loc");
                        String metaData = dlspec.getValue("dss.meta");
                        MetaParser metaParser = new MetaParser(metaData);
                        String title = metaParser.getTitle();
                        String description = metaParser.getDescription();
                        long durationMs = metaParser.getDuration();
                        // A missing or malformed timeAdded becomes 0 ms instead of failing the
                        // row.
                        long timeAddedMs = parseLongOrZero(timeAdded);

                        DownloadStatus pendingDownload = DownloadStatus.createForPending(new MediaInfo(3, mediaId, title, description, durationMs), uri, timeAddedMs, 0, 0, false);
                        pendingDownloadStatuses.add(pendingDownload);
                    } catch (JSONException e) {
                        VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
                        continue;
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return pendingDownloadStatuses;
    }

    /**
     * Removes every queued row for the media id, whatever its cancelled or deleted flags.
     */
    public void removeFromQueue(String mediaId) {

        String table = "vdo_queue";
        String whereClause = "mediaId = ?";
        String[] whereArgs = new String[]{mediaId};
        deleteRows(table, whereClause, whereArgs);
    }

    /**
     * Returns the download directory joined with the manifest name, for example "/data/v1" and
     * "m.mpd" give "/data/v1/m.mpd". It returns null when there is no row or either part is empty.
     * The cursor is still closed by finally when returning from inside the try.
     */
    public synchronized String getOfflineContentPath(String mediaId) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"mediaId", "filePath", "manifest"};

        String selection = "mediaId = ?";
        String[] selectionArgs = new String[] { mediaId };

        // create a cursor to read records
        Cursor cursor = db.query("offline_vdos",columns, selection, selectionArgs, null, null, null);
        try {
            // Read the first row
            if (cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow("filePath"));
                String manifestString = cursor.getString(cursor.getColumnIndexOrThrow("manifest"));
                return (!VdoUtils.isNullOrEmpty(filePath) && !VdoUtils.isNullOrEmpty(manifestString) ? filePath+File.separator+manifestString : null);
            } else {
                VdoUtils.logDebugMessage(TAG, "no rows");
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    public void clearUsageLog(){
        // Deletes every usage_log row.
        dbHelper.getReadableDatabase().execSQL("delete from usage_log");
    }

    /**
     * Returns one MediaDescriptor per usage_log row. className is stored as the description,
     * methodName as the name and the count as the priority, so readers must use those getters.
     */
    public List getUsageLogs(){

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"method_name", "class_name", "count"};

        String selection = null;
        String[] selectionArgs = null;

        // create a cursor to read records
        Cursor cursor = db.query("usage_log",columns, selection, selectionArgs, null, null, null);
        List usageList = new ArrayList();
        try {
            while (cursor.moveToNext()) {
                int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                String methodName = cursor.getString(cursor.getColumnIndexOrThrow("method_name"));
                String className = cursor.getString(cursor.getColumnIndexOrThrow("class_name"));
                MediaDescriptor mediaDescriptor = new MediaDescriptor();
                mediaDescriptor.setDescription(className);
                mediaDescriptor.setName(methodName);
                mediaDescriptor.setPriority(count);
                usageList.add(mediaDescriptor);
            }
        }finally {
            cursor.close();
        }
        return usageList;
    }

    /**
     * Increments the counter for a method and class pair. The pair is keyed by the hashCode of
     * methodName concatenated with className. The current count is read first (0 when absent),
     * then the row is written with count + 1, so an existing count of 4 is stored as 5 and a first
     * call stores 1.
     */
    public boolean recordUsage(String methodName, String className){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"hash", "count"};

        int hash = (methodName +className).hashCode();
        String selection = "hash = ?";
        String[] selectionArgs = new String[] { String.valueOf(hash)};

        // create a cursor to read records
        Cursor cursor = db.query("usage_log",columns, selection, selectionArgs, null, null, null);
        int usageCount = 0;
        try {
            if (cursor.moveToFirst()) {
                usageCount = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            } else {
                VdoUtils.logDebugMessage(TAG, "no rows found");
            }
        } finally {
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put("method_name", methodName);
        values.put("class_name", className);
        values.put("hash", hash);
        // The row is written through insertIgnoring, so whether it replaces the old row or adds a
        // new one depends on the table's constraints.
        values.put("count", ++usageCount);
        try {
            // SQLiteException is caught so usage tracking never propagates a database error; a
            // failure returns false.
            return insertIgnoring("usage_log", null, values);
        }catch (SQLiteException e){
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Overwrites the position and stamps last_played_at with the current local time. It returns
     * true only when exactly one row changed, so a media id with no auto_resume row yet yields
     * false; saveAutoResume is the method that inserts one.
     */
    public boolean updateAutoResumePosition(String mediaId, String position){

        ContentValues contentValues = new ContentValues();
        contentValues.put("position", position);
        contentValues.put("last_played_at", currentTimestamp());
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        String selection = "mediaId = ?";
        String[] selectionArgs = new String[] { mediaId };
        try {
            int count = writableDatabase.update("auto_resume", contentValues, selection, selectionArgs);
            return count == 1;
        }catch (SQLiteException se){
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(se));
        }
        return false;
    }

    /**
     * Inserts a new auto_resume row with the current time. Database errors are logged and reported
     * as false instead of thrown.
     */
    public boolean saveAutoResume(String mediaId, String position){

        ContentValues contentValues = new ContentValues();
        contentValues.put("mediaId", mediaId);
        contentValues.put("position", position);
        contentValues.put("last_played_at", currentTimestamp());
        try {
            return insertRow("auto_resume", null, contentValues);

        }catch (SQLiteException se){
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(se));
        }

        return false;
    }

    /**
     * Stores the session id for the media id through a replacing insert; getSessionId reads it
     * back. Errors return false.
     */
    public boolean saveSession(String mediaId, String session) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("mediaId", mediaId);
        contentValues.put("sessionId", session);
        try {
            return insertIgnoring("sessions", null, contentValues);
        }catch (SQLiteException se){
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(se));
        }
        return false;
    }

    /**
     * Replaces the annotations of an existing media_item_detail row, matching on media_Id. It
     * returns true only when exactly one row was updated.
     */
    public boolean updateAnnotations(String mediaId, String annotations){

        ContentValues contentValues = new ContentValues();
        contentValues.put("b64Annotations", annotations);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        String selection = "media_Id = ?";
        String[] selectionArgs = new String[] { mediaId };
        int count = writableDatabase.update("media_item_detail", contentValues, selection, selectionArgs);
        return count == 1;
    }

    /**
     * Deletes every session row for the media id.
     */
    public void removeSession(String mediaId) {
        deleteRows("sessions", "mediaId = ?", new String[] {mediaId});
    }

    /**
     * Records a throwable in crash_log on a background thread through AsyncTask.execute, so the
     * caller returns before the row is written. The insert still serializes with the other writers
     * through the synchronized insertRow.
     */
    public void logCrash(final Throwable th, final String crashData, final boolean isHandled) {
        AsyncTask.execute(() -> {
            final String crashTraceString = Log.getStackTraceString(th);

            ContentValues contentValues = new ContentValues();
            contentValues.put("stacktrace", crashTraceString);
            contentValues.put("crash_data", crashData);
            contentValues.put("is_handled", isHandled ? 1 : 0);
            contentValues.put("sdk_version", "1.28.10");
            // time stamp
            TimeZone utc = TimeZone.getTimeZone("UTC");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            simpleDateFormat.setTimeZone(utc);
            Date date = new Date();
            contentValues.put("timestamp", simpleDateFormat.format(date));

            // Insert failures are only logged, because logging a crash must not raise another
            // exception on the worker thread.
            try {
                insertRow("crash_log", null, contentValues);
            }catch (SQLiteException se){
                VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(se));
            }

        });
    }

    /**
     * Same as logCrash; the row is written asynchronously.
     */
    public void reportException(Throwable th, String crashData, boolean isHandled) {
        logCrash(th, crashData, isHandled);
    }

    /**
     * Returns the media ids of all deletion_entry rows, exactly as getDeletionEntryIds does.
     */
    public List<String> getProtectedMediaIds() {
        return getDeletionEntryIds();
    }

    public void clearCrashLog(){
        dbHelper.getReadableDatabase().execSQL("delete from crash_log");
    }

    /**
     * Returns one PlaybackConfig per crash_log row. The mapping is: url = stacktrace, path =
     * timestamp, label = crash_data, enabled = (is_handled == 1), token = sdk_version.
     */
    public List getCrashLogs(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"stacktrace", "timestamp", "crash_data", "is_handled", "sdk_version"};

        String selection = null;
        String[] selectionArgs = null;

        // create a cursor to read records
        Cursor cursor = db.query("crash_log",columns, selection, selectionArgs, null, null, null);
        List crashList = new ArrayList();
        try {
            while (cursor.moveToNext()) {
                String stackTrace = cursor.getString(cursor.getColumnIndexOrThrow("stacktrace"));
                String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
                String crashData = cursor.getString(cursor.getColumnIndexOrThrow("crash_data"));
                int isCrashHandled = cursor.getInt(cursor.getColumnIndexOrThrow("is_handled"));
                String sdkVersion = cursor.getString(cursor.getColumnIndexOrThrow("sdk_version"));
                PlaybackConfig config = new PlaybackConfig();
                config.setUrl(stackTrace);
                config.setPath(timestamp);
                config.setLabel(crashData);
                config.setEnabled(isCrashHandled==1);
                config.setToken(sdkVersion);
                crashList.add(config);
            }
        } finally {
            cursor.close();
        }
        return crashList;
    }

    /**
     * Looks up cached metadata by meta_url, additionally matching language_code when one is given.
     * A null languageCode matches any language, and the first matching row wins; no match gives
     * null.
     */
    public synchronized String getPreCachedMetaData(String path, String languageCode) {
        String metaData = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"meta_data"};
        String selection;
        String[] selectionArgs;
        if (languageCode != null){
            selection = "meta_url = ? AND language_code = ?";
            selectionArgs = new String[] { path, languageCode };
        }else {
            selection = "meta_url = ?";
            selectionArgs = new String[] { path };
        }
        // create a cursor to read records
        Cursor cursor = db.query("pre_cache_album_art", columns, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                metaData = cursor.getString(cursor.getColumnIndexOrThrow("meta_data"));
            }
            cursor.close();
        }
        return metaData;
    }

    /**
     * Maps a playback URI, the value saved in the "uri" column by savePreCachedAlbumArt, to its
     * cached art file path. A null URI returns null before querying, so no null argument is bound.
     * Only the first matching row is used.
     */
    public synchronized String getAlbumArtFilePath(String urlPath) {
        if (urlPath == null) {
            return null;
        }
        String artFilePath = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = new String[] {"file_path"};
        String selection = "uri = ?";
        String[] selectionArgs = new String[] { urlPath };
        // create a cursor to read records
        Cursor cursor = db.query("pre_cache_album_art",columns, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
               artFilePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
            }
            cursor.close();
        }
        return artFilePath;
    }
}
