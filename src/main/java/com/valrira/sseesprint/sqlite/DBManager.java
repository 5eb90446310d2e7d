/*
 * Stores video download records in SQLite, in two tables with identical columns: one for downloads
 * in progress and one for finished downloads. A private SQLiteOpenHelper creates both tables on
 * first open. Inserts and the percent update write ContentValues built by toValues. Reads go
 * through query, which maps each row back to a VideoDownloadInfo in _id order, oldest insert
 * first. No unique constraint exists on vid, so adding the same vid twice stores two rows; the
 * isAdd methods let a caller check first.
 */
package com.valrira.sseesprint.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrira.sseesprint.bean.VideoDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The video download records: one table for downloads in progress (with their percent) and one
 * for finished downloads, each keyed by the video id.
 */
public class DBManager {

    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_DOWNLOADING = "downloading";
    private static final String TABLE_FINISHED = "downloadfinish";

    /**
     * The helper opens the database on first getReadableDatabase or getWritableDatabase call and
     * caches the connection, so repeated calls reuse it.
     */
    private DBHelper helper;

    public DBManager(Context context) {
        // Uses the application context so the helper holds no reference to an Activity.
        helper = new DBHelper(context.getApplicationContext());
    }

    /**
     * True when at least one in-progress row has this vid, whatever its bitrate.
     */
    public boolean isAddDownloading(String vid) {
        return exists(TABLE_DOWNLOADING, vid);
    }

    public boolean isAddDownloadfinish(String vid) {
        return exists(TABLE_FINISHED, vid);
    }

    public void addDownloadingFile(VideoDownloadInfo info) {
        // The stored percent is whatever info carries at the time of the call.
        helper.getWritableDatabase().insert(TABLE_DOWNLOADING, null, toValues(info));
    }

    public void addDownloadfinishFile(VideoDownloadInfo info) {
        ContentValues values = toValues(info);
        // Overrides the percent from info, so every finished row reads 100 regardless of the value
        // passed in.
        values.put("percent", 100);
        helper.getWritableDatabase().insert(TABLE_FINISHED, null, values);
    }

    public void deleteDownloadingFile(String vid) {
        // Removes every in-progress row with this vid, across all bitrates, unlike updatePercent,
        // which targets one bitrate.
        helper.getWritableDatabase().delete(TABLE_DOWNLOADING, "vid=?", new String[]{vid});
    }

    public void updatePercent(String vid, int bitrate, int percent) {
        ContentValues values = new ContentValues();
        values.put("percent", percent);
        // Matches on both vid and bitrate, so only the row for that quality changes. If none
        // matches, zero rows change and nothing is inserted.
        helper.getWritableDatabase().update(TABLE_DOWNLOADING, values, "vid=? and bitrate=?",
                new String[]{vid, String.valueOf(bitrate)});
    }

    /**
     * The record of a download in progress, or null when there is none.
     */
    public VideoDownloadInfo getDownloadingFile(String vid) {
        List<VideoDownloadInfo> list = query(TABLE_DOWNLOADING, "vid=?", new String[]{vid});
        // When several rows share the vid, for example at different bitrates, the oldest by _id is
        // returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Downloads in progress, oldest first.
     */
    public List<VideoDownloadInfo> getDownloadingFiles() {
        return query(TABLE_DOWNLOADING, null, null);
    }

    /**
     * Finished downloads, oldest first.
     */
    public List<VideoDownloadInfo> getDownloadFinishFiles() {
        return query(TABLE_FINISHED, null, null);
    }

    private boolean exists(String table, String vid) {
        // Only the vid column is fetched, because the caller only needs to know whether a row
        // exists.
        Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"vid"}, "vid=?",
                new String[]{vid}, null, null, null);
        try {
            // moveToFirst is false on an empty result, and that becomes the answer; the finally
            // block closes the cursor on both paths.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private List<VideoDownloadInfo> query(String table, String selection, String[] args) {
        List<VideoDownloadInfo> list = new ArrayList<>();
        // Null columns select every column. Ordering by the autoincrement _id yields insertion
        // order.
        Cursor cursor = helper.getReadableDatabase().query(table, null, selection, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Each column name here must match those in createTable; getColumnIndex gives -1
                // for an unknown name, and reading that index fails.
                VideoDownloadInfo info = new VideoDownloadInfo(
                        cursor.getString(cursor.getColumnIndex("vid")),
                        cursor.getString(cursor.getColumnIndex("duration")),
                        cursor.getLong(cursor.getColumnIndex("filesize")),
                        cursor.getInt(cursor.getColumnIndex("question_num")),
                        cursor.getInt(cursor.getColumnIndex("bitrate")),
                        cursor.getString(cursor.getColumnIndex("dir")),
                        cursor.getString(cursor.getColumnIndex("remark")),
                        cursor.getString(cursor.getColumnIndex("dateline")));
                // Title and percent are not constructor arguments, so they are set after
                // construction.
                info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                info.setPercent(cursor.getInt(cursor.getColumnIndex("percent")));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ContentValues toValues(VideoDownloadInfo info) {
        // Keys match the columns in createTable. _id is left out so SQLite assigns it.
        ContentValues values = new ContentValues();
        values.put("vid", info.getVid());
        values.put("duration", info.getDuration());
        values.put("filesize", info.getFilesize());
        values.put("question_num", info.getQuestionNum());
        values.put("bitrate", info.getBitrate());
        values.put("dir", info.getDir());
        values.put("remark", info.getRemark());
        values.put("dateline", info.getDateline());
        values.put("title", info.getTitle());
        values.put("percent", info.getPercent());
        return values;
    }

    /**
     * The framework calls onCreate only when download.db does not yet exist, and this onCreate
     * creates both tables.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db, TABLE_DOWNLOADING);
            createTable(db, TABLE_FINISHED);
        }

        private void createTable(SQLiteDatabase db, String table) {
            // Both tables get the same columns, which lets query and toValues serve either table.
            db.execSQL("create table " + table + " (_id integer primary key autoincrement, vid text,"
                    + " duration text, filesize integer, question_num integer, bitrate integer, dir text,"
                    + " remark text, dateline text, title text, percent integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
