/*
 * Keeps one SQLite row per offline module, keyed by a unique module name, and converts rows to and
 * from Module objects. Writes go through addModule or insertOrUpdateModule. Reads go through
 * getAllModules or getModuleByModuleName, and both copy the same eight columns onto a new Module.
 * SQLiteOpenHelper opens the database on the first getWritableDatabase or getReadableDatabase call
 * and runs onCreate only when the file is new. Every method fetches the database itself, so
 * callers need only construct the helper.
 */
package com.brinovik.h5offline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinovik.h5offline.model.Module;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "h5_modules.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_MODULE = "modules";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MODULE_NAME = "moduleName";
    public static final String COLUMN_SERVER_VERSION = "serverVersion";
    public static final String COLUMN_LOCAL_VERSION = "localVersion";
    public static final String COLUMN_DOWNLOAD_URL = "downloadUrl";
    public static final String COLUMN_LOCAL_PATH = "localPath";
    public static final String COLUMN_UPDATE_TIME = "updateTime";
    public static final String COLUMN_CACHE_ENABLED = "cacheEnabled";

    /**
     * moduleName is UNIQUE, so a second plain insert under the same name fails. updateTime is
     * filled by SQLite only when a row is inserted, and no method here writes it, so an update
     * leaves it at the insertion time. cacheEnabled stores the boolean as 1 or 0 and defaults to
     * 1.
     */
    private static final String TABLE_CREATE =
            "CREATE TABLE " + TABLE_MODULE + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_MODULE_NAME + " TEXT NOT NULL UNIQUE, " +
                    COLUMN_SERVER_VERSION + " TEXT NOT NULL, " +
                    COLUMN_LOCAL_VERSION + " TEXT, " +
                    COLUMN_DOWNLOAD_URL + " TEXT, " +
                    COLUMN_LOCAL_PATH + " TEXT, " +
                    COLUMN_UPDATE_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                    COLUMN_CACHE_ENABLED + " INTEGER DEFAULT 1" +
                    ");";

    public DatabaseHelper(Context context) {
        // Passing null as the cursor factory selects the default cursor implementation.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file does not yet exist, so editing TABLE_CREATE alone
        // does not change the table in an existing install.
        db.execSQL(TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // 添加模块（新建）
    public long addModule(Module module) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected instead of
        // throwing. It is rejected when the name already exists (UNIQUE) or when the server
        // version is null (NOT NULL).
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_MODULE_NAME, module.getModuleName());
        values.put(COLUMN_SERVER_VERSION, module.getServerVersion());
        values.put(COLUMN_LOCAL_VERSION, module.getLocalVersion());
        values.put(COLUMN_DOWNLOAD_URL, module.getDownloadUrl());
        values.put(COLUMN_LOCAL_PATH, module.getLocalPath());
        // Booleans are stored as 1 or 0. The readers map only 1 back to true.
        values.put(COLUMN_CACHE_ENABLED, module.isCacheEnabled() ? 1 : 0);
        return db.insert(TABLE_MODULE, null, values);
    }

    // 更新或创建模块
    public long insertOrUpdateModule(Module module) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The name is left out of these values so the update below matches on the name without
        // rewriting it.
        ContentValues values = new ContentValues();
        values.put(COLUMN_SERVER_VERSION, module.getServerVersion());
        values.put(COLUMN_LOCAL_VERSION, module.getLocalVersion());
        values.put(COLUMN_DOWNLOAD_URL, module.getDownloadUrl());
        values.put(COLUMN_LOCAL_PATH, module.getLocalPath());
        values.put(COLUMN_CACHE_ENABLED, module.isCacheEnabled() ? 1 : 0);

        // 先尝试更新
        int rows = db.update(
                TABLE_MODULE,
                values,
                COLUMN_MODULE_NAME + " = ?",
                new String[]{module.getModuleName()}
        );

        // After an update this returns the number of changed rows, which is at most 1 because
        // names are unique. After an insert it returns the new row id, or -1.
        if (rows > 0) {
            return rows;
        } else {
            // 不存在则插入
            values.put(COLUMN_MODULE_NAME, module.getModuleName());
            return db.insert(TABLE_MODULE, null, values);
        }
    }

    // 获取所有模块
    public List<Module> getAllModules() {
        // An empty table yields an empty list, not null. No ORDER BY is given, so row order is
        // whatever SQLite returns.
        List<Module> modules = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(
                    TABLE_MODULE,
                    new String[]{COLUMN_ID, COLUMN_MODULE_NAME, COLUMN_SERVER_VERSION,
                            COLUMN_LOCAL_VERSION, COLUMN_DOWNLOAD_URL, COLUMN_LOCAL_PATH,
                            COLUMN_UPDATE_TIME, COLUMN_CACHE_ENABLED},
                    null, null, null, null, null
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module();
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                    // from the projection, so the projection and these reads must stay in step.
                    module.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                    module.setModuleName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MODULE_NAME)));
                    module.setServerVersion(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SERVER_VERSION)));
                    module.setLocalVersion(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_VERSION)));
                    module.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DOWNLOAD_URL)));
                    module.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_PATH)));
                    module.setUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME)));
                    // Any stored value other than 1 reads back as false.
                    module.setCacheEnabled(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CACHE_ENABLED)) == 1);
                    modules.add(module);
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even when mapping a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return modules;
    }

    // 根据模块名获取模块
    public Module getModuleByModuleName(String moduleName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(
                    TABLE_MODULE,
                    new String[]{COLUMN_ID, COLUMN_MODULE_NAME, COLUMN_SERVER_VERSION,
                            COLUMN_LOCAL_VERSION, COLUMN_DOWNLOAD_URL, COLUMN_LOCAL_PATH,
                            COLUMN_UPDATE_TIME, COLUMN_CACHE_ENABLED},
                    COLUMN_MODULE_NAME + " = ?",
                    new String[]{moduleName},
                    null, null, null
            );

            // Only the first row is read. The UNIQUE name means at most one row can match.
            if (cursor != null && cursor.moveToFirst()) {
                Module module = new Module();
                module.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                module.setModuleName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MODULE_NAME)));
                module.setServerVersion(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SERVER_VERSION)));
                module.setLocalVersion(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_VERSION)));
                module.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DOWNLOAD_URL)));
                module.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_PATH)));
                module.setUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME)));
                module.setCacheEnabled(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CACHE_ENABLED)) == 1);
                return module;
            }
            // Returns null when no module has that name. The cursor is still closed by the finally
            // block.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 删除指定模块
    public void deleteModule(String moduleName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting a name that has no row changes nothing, and the deleted-row count is discarded.
        db.delete(
                TABLE_MODULE,
                COLUMN_MODULE_NAME + " = ?",
                new String[]{moduleName}
        );
    }

    // 删除所有模块
    public void deleteAllModules() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row. With AUTOINCREMENT, later inserts keep counting
        // up from the highest id ever used rather than reusing old ids.
        db.delete(TABLE_MODULE, null, null);
    }
}
