/*
 * Keeps download task records as rows of one SQLite table and turns them back into
 * TasksManagerModel objects. The open helper is built once per instance and creates the table on
 * first use. Every lookup goes through findBy, which checks the column against a fixed list before
 * building the selection, and then through query, which maps cursor rows back to models by column
 * name. save writes with replace-on-conflict, so a task's id is its key. create derives that id
 * from the url and path, so the same pair always lands on the same row.
 */
package com.lanvinix.wallet.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.welvivex.application.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The download task records (one a game), in the app's SQLite database "tasks.db". A task's id is FileDownloader's id
 * of its url and path.
 */
class TaskDatabase {
    /**
     * COLUMNS lists the table's columns and must match the CREATE TABLE text, since findBy accepts
     * only these names.
     */
    private static final String TABLE = "tasks";
    private static final List<String> COLUMNS = Arrays.asList("id", "url", "path", "packageName", "gameSize", "gameId",
            "gameName", "gameIcon", "status");
    private final SQLiteOpenHelper helper;

    TaskDatabase() {
        // SQLiteOpenHelper opens or creates the database lazily, on the first getReadableDatabase
        // or getWritableDatabase call, at schema version 1.
        helper = new SQLiteOpenHelper(BaseApplication.getInstance(), "tasks.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // id is the primary key, which is what lets save's CONFLICT_REPLACE overwrite an
                // existing record instead of adding a second one.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, url TEXT, path TEXT, packageName TEXT,"
                        + " gameSize TEXT, gameId TEXT, gameName TEXT, gameIcon TEXT, status INTEGER)");
            }

            // While the version passed above stays 1, Android never calls this.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The task of a game: every caller looks tasks up by game id. */
    TasksManagerModel findByGameId(String gameId) {
        return findBy("gameId", gameId);
    }

    /** The first task whose column holds value; null if none (or no such column). */
    TasksManagerModel findBy(String column, String value) {
        // The column name is concatenated into the selection text, so only names in COLUMNS get
        // through; the value itself is passed as a bound argument. A null value returns null
        // without querying.
        if (!COLUMNS.contains(column) || value == null) {
            return null;
        }
        List<TasksManagerModel> found = query(column + " = ?", new String[]{value});
        // There is no ORDER BY, so when several rows match, this takes the first one in the order
        // SQLite returns them.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Makes and stores the task of downloading url to path. */
    TasksManagerModel create(String url, String packageName, String path, String size) throws Exception {
        // Both values are checked before the id is generated, because the id is computed from
        // exactly these two strings.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("a task needs a url and a path");
        }
        // The same url and path always give the same id, so creating a task twice overwrites the
        // first stored row rather than adding another.
        TasksManagerModel model = new TasksManagerModel(FileDownloadUtils.generateId(url, path), url, path, packageName, size);
        // save reports false when the insert returned -1, and that becomes an exception here, so a
        // returned model is always stored.
        if (!save(model)) {
            throw new IllegalStateException("task not stored");
        }
        return model;
    }

    /** All tasks. */
    List<TasksManagerModel> findAll() {
        // A null selection with null arguments selects every row.
        return query(null, null);
    }

    /** Stores the task (replacing the record of its id). */
    boolean save(TasksManagerModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("url", model.getUrl());
        values.put("path", model.getPath());
        values.put("packageName", model.getPackageName());
        values.put("gameSize", model.getGameSize());
        values.put("gameId", model.getGameId());
        values.put("gameName", model.getGameName());
        values.put("gameIcon", model.getGameIcon());
        values.put("status", model.getStatus());
        // With CONFLICT_REPLACE, a row that already has this id is removed and the new values are
        // inserted in its place; -1 means the insert failed.
        return helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    boolean deleteById(int id) {
        // Returns true only when at least one row was removed.
        return helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    boolean deleteByUrl(String url) {
        // Tasks with the same url but different paths have different ids, so this can remove
        // several rows at once.
        return helper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url}) > 0;
    }

    private List<TasksManagerModel> query(String selection, String[] args) {
        List<TasksManagerModel> list = new ArrayList<>();
        // Passing null for the columns returns every column. The cursor is closed in finally even
        // if mapping a row throws.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                // Values are read by column name through getColumnIndex, so the table's column
                // order does not matter here.
                TasksManagerModel model = new TasksManagerModel(c.getInt(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("url")), c.getString(c.getColumnIndex("path")),
                        c.getString(c.getColumnIndex("packageName")), c.getString(c.getColumnIndex("gameSize")));
                model.setGame(c.getString(c.getColumnIndex("gameId")), c.getString(c.getColumnIndex("gameName")),
                        c.getString(c.getColumnIndex("gameIcon")));
                model.setStatus(c.getInt(c.getColumnIndex("status")));
                list.add(model);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
