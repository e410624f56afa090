/*
 * Keeps one SQLite database that records the module versions stored on the device, the state of
 * the current download, and running download statistics. Callers get the one shared helper through
 * getInstance, and each method opens the database itself. Most methods catch their own exceptions
 * and return -1, 0, false, null or an empty list instead of throwing. Version rows are keyed by
 * module name and version code, and the save methods first set a module's existing rows inactive
 * so that the new row is the one getActiveVersion returns. The download-state and download-stats
 * tables each use a single row with _id 1, which every read and update in those sections addresses
 * directly.
 */
package com.brinovik.h5offline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinovik.h5offline.data.model.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import app.base.LogHelper;

/**
 * @class VersionDbHelper
 * @description 版本信息数据库帮助类
 *
 */
public class VersionDbHelper extends SQLiteOpenHelper {
    
    private static final String TAG = "VersionDbHelper";
    
    /**
     * Holds the one helper created by getInstance; volatile together with the synchronized getter
     * means every thread sees the same fully constructed object.
     */
    private static volatile VersionDbHelper instance;
    private static final String DATABASE_NAME = "h5_version.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored old version on
     * existing installs, while a fresh install goes straight to onCreate with the current schema.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * 获取数据库帮助类实例（单例）
     * 
     * @param context 上下文
     * @return 实例
     */
    public static synchronized VersionDbHelper getInstance(Context context) {
        // Created lazily on the first call, and later calls ignore their argument and return that
        // first instance. The application context is stored rather than the caller's, so the
        // long-lived singleton holds no reference to a shorter-lived component such as an
        // Activity.
        if (instance == null) {
            instance = new VersionDbHelper(context.getApplicationContext());
        }
        return instance;
    }
    
    // 表名
    static final String TABLE_VERSION_INFO = "version_info";
    /**
     * These names are package-private, so other classes in the package can use them. The state and
     * stats tables each hold one row under _id 1: the stats row is seeded by onCreate, and the
     * state row is first written by saveDownloadState.
     */
    static final String TABLE_DOWNLOAD_STATE = "download_state";
    static final String TABLE_DOWNLOAD_STATS = "download_stats";
    
    // 版本信息表列名
    static final String COLUMN_ID = "_id";
    /**
     * module_name together with version_code forms the unique key of a version row, and the
     * insert-or-replace in the save methods relies on that pair.
     */
    static final String COLUMN_MODULE_NAME = "module_name";
    static final String COLUMN_VERSION_CODE = "version_code";
    static final String COLUMN_VERSION_NAME = "version_name";
    static final String COLUMN_DOWNLOAD_URL = "download_url";
    static final String COLUMN_SERVER_MD5 = "server_md5";
    static final String COLUMN_LOCAL_MD5 = "local_md5";
    static final String COLUMN_LOCAL_PATH = "local_path";
    static final String COLUMN_BUILD_TIME = "build_time";
    static final String COLUMN_NOTE = "note";
    static final String COLUMN_UPDATE_TIME = "update_time";
    /**
     * Stored as 1 or 0. The save methods set every other row of the module to 0 before writing the
     * new row as 1, and getActiveVersion breaks any tie by the newest update_time.
     */
    static final String COLUMN_IS_ACTIVE = "is_active";
    
    // 下载状态表列名
    static final String COLUMN_STATE = "state";
    static final String COLUMN_TEMP_FILE = "temp_file";
    static final String COLUMN_TEMP_SIZE = "temp_size";
    static final String COLUMN_CREATE_TIME = "create_time";
    static final String COLUMN_RETRY_COUNT = "retry_count";
    static final String COLUMN_LAST_ERROR = "last_error";
    /**
     * Milliseconds since the epoch when saveError ran; clearError and resetDownloadState write 0
     * here rather than NULL.
     */
    static final String COLUMN_ERROR_TIME = "error_time";
    static final String COLUMN_LAST_CHECK_TIME = "last_check_time";
    
    // 下载统计表列名
    static final String COLUMN_TOTAL_DOWNLOADS = "total_downloads";
    /**
     * The totals grow only through saveDownloadStats, so total_downloads counts successful
     * downloads, while failed_downloads is raised separately by incrementFailedCount.
     */
    static final String COLUMN_TOTAL_SIZE = "total_size";
    static final String COLUMN_TOTAL_TIME = "total_time";
    static final String COLUMN_LAST_SIZE = "last_size";
    static final String COLUMN_LAST_TIME = "last_time";
    static final String COLUMN_LAST_SUCCESS_TIME = "last_success_time";
    static final String COLUMN_FAILED_DOWNLOADS = "failed_downloads";
    /**
     * Starts at 0, which makes needCleanup report true until updateCleanupTime first stores a real
     * time.
     */
    static final String COLUMN_LAST_CLEANUP_TIME = "last_cleanup_time";
    
    /**
     * 版本信息表 - 存储模块版本信息
     */
    private static final String SQL_CREATE_VERSION_INFO = 
        "CREATE TABLE " + TABLE_VERSION_INFO + " (" +
        COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
        COLUMN_MODULE_NAME + " TEXT NOT NULL," +
        COLUMN_VERSION_CODE + " INTEGER NOT NULL," +
        COLUMN_VERSION_NAME + " TEXT," +
        COLUMN_DOWNLOAD_URL + " TEXT," +
        COLUMN_SERVER_MD5 + " TEXT," +
        COLUMN_LOCAL_MD5 + " TEXT," +
        COLUMN_LOCAL_PATH + " TEXT," +
        COLUMN_BUILD_TIME + " TEXT," +
        COLUMN_NOTE + " TEXT," +
        COLUMN_UPDATE_TIME + " INTEGER," +
        COLUMN_IS_ACTIVE + " INTEGER DEFAULT 1," +
        "UNIQUE(" + COLUMN_MODULE_NAME + ", " + COLUMN_VERSION_CODE + ")" +
        ");";
    
    /**
     * Built only by onCreate, alongside the implicit index SQLite creates for the table's UNIQUE
     * clause.
     */
    private static final String SQL_CREATE_VERSION_CODE_INDEX =
        "CREATE INDEX idx_version_code ON " + TABLE_VERSION_INFO + 
        "(" + COLUMN_VERSION_CODE + ");";
    
    /**
     * Serves the update_time ordering in getActiveVersion and getAllVersions and the cutoff filter
     * in cleanupOldVersions; like the index above, it is created only in onCreate.
     */
    private static final String SQL_CREATE_UPDATE_TIME_INDEX =
        "CREATE INDEX idx_update_time ON " + TABLE_VERSION_INFO + 
        "(" + COLUMN_UPDATE_TIME + ");";
    
    /**
     * 下载状态表 - 存储下载状态信息
     */
    private static final String SQL_CREATE_DOWNLOAD_STATE = 
        "CREATE TABLE " + TABLE_DOWNLOAD_STATE + " (" +
        COLUMN_ID + " INTEGER PRIMARY KEY," +
        COLUMN_STATE + " TEXT DEFAULT 'IDLE'," +
        COLUMN_TEMP_FILE + " TEXT," +
        COLUMN_TEMP_SIZE + " INTEGER DEFAULT 0," +
        COLUMN_CREATE_TIME + " INTEGER," +
        COLUMN_RETRY_COUNT + " INTEGER DEFAULT 0," +
        COLUMN_LAST_ERROR + " TEXT," +
        COLUMN_ERROR_TIME + " INTEGER," +
        COLUMN_LAST_CHECK_TIME + " INTEGER" +
        ");";
    
    /**
     * 下载统计表 - 存储下载统计信息
     */
    private static final String SQL_CREATE_DOWNLOAD_STATS = 
        "CREATE TABLE " + TABLE_DOWNLOAD_STATS + " (" +
        COLUMN_ID + " INTEGER PRIMARY KEY," +
        "total_downloads INTEGER DEFAULT 0," +
        "total_size INTEGER DEFAULT 0," +
        "total_time INTEGER DEFAULT 0," +  // 毫秒
        "last_size INTEGER DEFAULT 0," +
        "last_time INTEGER DEFAULT 0," +
        "last_success_time INTEGER DEFAULT 0," +
        "failed_downloads INTEGER DEFAULT 0," +
        "last_cleanup_time INTEGER DEFAULT 0" +
        ");";
    
    /**
     * Private so that instances come only from getInstance; the null CursorFactory selects the
     * default cursor.
     */
    private VersionDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Runs once, when the database file does not yet exist. Tables are created before their
     * indexes because CREATE INDEX needs its table, and the statistics row is seeded last, once
     * its table exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建三张表
        db.execSQL(SQL_CREATE_VERSION_INFO);
        db.execSQL(SQL_CREATE_DOWNLOAD_STATE);
        db.execSQL(SQL_CREATE_DOWNLOAD_STATS);
        
        // 创建索引
        db.execSQL(SQL_CREATE_VERSION_CODE_INDEX);
        db.execSQL(SQL_CREATE_UPDATE_TIME_INDEX);
        
        // 初始化下载统计表（只有一条记录）
        initDownloadStats(db);
        
        LogHelper.info(TAG, "数据库创建完成");
    }
    
    /**
     * 初始化下载统计表
     * 
     * @param db 数据库实例
     */
    private void initDownloadStats(SQLiteDatabase db) {
        // Seeds the only statistics row with _id 1 and every counter at 0. saveDownloadStats,
        // incrementFailedCount and needCleanup read this row and return false if it is absent, so
        // all three depend on this insert.
        ContentValues initValues = new ContentValues();
        initValues.put(COLUMN_ID, 1);
        initValues.put("total_downloads", 0);
        initValues.put("total_size", 0);
        initValues.put("total_time", 0);
        initValues.put("last_size", 0);
        initValues.put("last_time", 0);
        initValues.put("last_success_time", 0);
        initValues.put("failed_downloads", 0);
        initValues.put("last_cleanup_time", 0);
        // Uses the db handed to onCreate, because SQLiteOpenHelper rejects a call to
        // getWritableDatabase from inside onCreate as a recursive open.
        db.insert(TABLE_DOWNLOAD_STATS, null, initValues);
    }
    
    /**
     * Steps are separate ifs, not else-ifs. A version-1 database therefore runs the v2 change and
     * then the v3 change, while a version-2 database runs only the v3 change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库升级逻辑
        // 为向后兼容，增量升级
        if (oldVersion < 2) {
            // 升级到v2：添加is_active字段
            db.execSQL("ALTER TABLE " + TABLE_VERSION_INFO + 
                " ADD COLUMN " + COLUMN_IS_ACTIVE + " INTEGER DEFAULT 1");
            LogHelper.info(TAG, "数据库升级完成: v" + oldVersion + " -> v" + newVersion);
        }
        
        if (oldVersion < 3) {
            // 升级到v3：添加module_name字段
            db.execSQL("ALTER TABLE " + TABLE_VERSION_INFO + 
                " ADD COLUMN " + COLUMN_MODULE_NAME + " TEXT DEFAULT 'mobile-main'");
            // The unique index gives upgraded databases the same (module_name, version_code)
            // uniqueness that fresh ones get from the UNIQUE clause. The CONFLICT_REPLACE inserts
            // need it to replace a row rather than add a duplicate. Existing rows take
            // 'mobile-main' as their module name from the column default.
            db.execSQL("CREATE UNIQUE INDEX idx_module_version ON " + TABLE_VERSION_INFO + 
                "(" + COLUMN_MODULE_NAME + ", " + COLUMN_VERSION_CODE + ")");
            LogHelper.info(TAG, "数据库升级完成: v" + oldVersion + " -> v" + newVersion);
        }
    }
    
    // ==================== 核心版本相关方法 ====================
    
    /**
     * 保存或更新版本信息
     * 
     * @param moduleName 模块名称
     * @param info 版本信息对象
     * @param localMd5 本地文件MD5
     * @param localPath 本地文件路径
     * @return 插入的行ID，失败返回-1
     */
    public long saveVersionInfo(String moduleName, VersionInfo info, String localMd5, String localPath) {
        // Obtained outside the try, so a failure to open the database reaches the caller as an
        // exception instead of a -1 result; the other methods follow the same pattern.
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            // 先将旧版本标记为非活跃
            ContentValues deactivateValues = new ContentValues();
            deactivateValues.put(COLUMN_IS_ACTIVE, 0);
            // Deactivates every row of the module, including any row with the same version code,
            // so that only the row inserted next is active.
            db.update(TABLE_VERSION_INFO, deactivateValues, 
                COLUMN_MODULE_NAME + " = ?", new String[]{moduleName});
            
            // 准备新版本数据
            ContentValues values = new ContentValues();
            values.put(COLUMN_MODULE_NAME, moduleName);
            // Together with module_name this forms the unique key, so saving a code already stored
            // for the module triggers the replace below.
            values.put(COLUMN_VERSION_CODE, info.getVersionCode());
            values.put(COLUMN_VERSION_NAME, info.getVersion());
            values.put(COLUMN_DOWNLOAD_URL, info.getDownloadUrl());
            values.put(COLUMN_SERVER_MD5, info.getMd5());
            values.put(COLUMN_LOCAL_MD5, localMd5);
            values.put(COLUMN_LOCAL_PATH, localPath);
            values.put(COLUMN_BUILD_TIME, info.getBuildTime());
            values.put(COLUMN_NOTE, info.getNote());
            // Set to the current time so that getActiveVersion, which orders newest first, picks
            // this row.
            values.put(COLUMN_UPDATE_TIME, System.currentTimeMillis());
            values.put(COLUMN_IS_ACTIVE, 1);
            
            // 插入或替换
            long result = db.insertWithOnConflict(
                TABLE_VERSION_INFO,
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            );
            
            if (result != -1) {
                LogHelper.info(TAG, "版本信息保存成功: " + moduleName + "-" + info.getVersionCode());
            } else {
                LogHelper.debug(TAG, "版本信息保存失败");
            }
            
            return result;
            
        } catch (Exception e) {
            // Any exception is logged and reported as -1, the same value insertWithOnConflict
            // returns on failure.
            LogHelper.errorWithCause(TAG, "保存版本信息异常", e);
            return -1;
        }
    }
    
    /**
     * 保存或更新版本信息（简化版）
     * 
     * @param moduleName 模块名称
     * @param versionName 版本名称
     * @return 插入的行ID，失败返回-1
     */
    public long saveVersion(String moduleName, String versionName) {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            // 先将旧版本标记为非活跃
            ContentValues deactivateValues = new ContentValues();
            deactivateValues.put(COLUMN_IS_ACTIVE, 0);
            db.update(TABLE_VERSION_INFO, deactivateValues, 
                COLUMN_MODULE_NAME + " = ?", new String[]{moduleName});
            
            // 准备新版本数据
            ContentValues values = new ContentValues();
            values.put(COLUMN_MODULE_NAME, moduleName);
            // Every call for one module therefore targets the same (module, 0) key, so the replace
            // overwrites the previous simplified entry instead of adding another. Download URL,
            // MD5 values, path, build time and note are not set, so they become NULL.
            values.put(COLUMN_VERSION_CODE, 0);  // 简化版版本号固定为0
            values.put(COLUMN_VERSION_NAME, versionName);
            values.put(COLUMN_UPDATE_TIME, System.currentTimeMillis());
            values.put(COLUMN_IS_ACTIVE, 1);
            
            // 插入或替换
            long result = db.insertWithOnConflict(
                TABLE_VERSION_INFO,
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            );
            
            if (result != -1) {
                LogHelper.info(TAG, "版本信息保存成功: " + moduleName + "-" + versionName);
            } else {
                LogHelper.debug(TAG, "版本信息保存失败");
            }
            
            return result;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "保存版本信息异常", e);
            return -1;
        }
    }
    
    /**
     * 获取模块的最新版本信息
     * 
     * @param moduleName 模块名称
     * @return 版本信息，不存在返回null
     */
    public VersionInfoEntity getActiveVersion(String moduleName) {
        // Returns the newest active row of the module, or null when there is none or the query
        // fails.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        
        try {
            // The is_active argument is bound as the string '1', and the INTEGER column's affinity
            // converts it for the comparison. Ordering by update_time descending with limit 1
            // picks the latest row when more than one is active, which can happen after the v2
            // upgrade marks every existing row active.
            cursor = db.query(
                TABLE_VERSION_INFO,
                null,
                COLUMN_MODULE_NAME + " = ? AND " + COLUMN_IS_ACTIVE + " = ?",
                new String[]{moduleName, String.valueOf(1)},
                null, null,
                COLUMN_UPDATE_TIME + " DESC",
                "1"
            );
            
            if (cursor != null && cursor.moveToFirst()) {
                // cursorToVersionEntity returns null if a column is missing, and this method
                // passes that null on.
                return cursorToVersionEntity(cursor);
            }
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "获取活跃版本异常", e);
        } finally {
            if (cursor != null) {
                // Closed in finally so the cursor is released after the early return inside the
                // try as well as after an exception.
                cursor.close();
            }
        }
        
        return null;
    }
    
    /**
     * 获取模块的指定版本信息
     * 
     * @param moduleName 模块名称
     * @param versionCode 版本号
     * @return 版本信息，不存在返回null
     */
    public VersionInfoEntity getVersionByCode(String moduleName, int versionCode) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        
        try {
            // Matches regardless of is_active, so inactive earlier versions are found too; the
            // unique key allows at most one matching row.
            cursor = db.query(
                TABLE_VERSION_INFO,
                null,
                COLUMN_MODULE_NAME + " = ? AND " + COLUMN_VERSION_CODE + " = ?",
                new String[]{moduleName, String.valueOf(versionCode)},
                null, null, null
            );
            
            if (cursor != null && cursor.moveToFirst()) {
                return cursorToVersionEntity(cursor);
            }
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "获取版本信息异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return null;
    }
    
    /**
     * 获取所有版本信息
     * 
     * @return 版本信息列表
     */
    public List<VersionInfoEntity> getAllVersions() {
        SQLiteDatabase db = getReadableDatabase();
        List<VersionInfoEntity> versions = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Returns every row of every module, newest first, whether active or not. The list is
            // empty rather than null when the table has no rows or the query throws, and rows that
            // fail conversion are skipped.
            cursor = db.query(
                TABLE_VERSION_INFO,
                null,
                null,
                null,
                null, null,
                COLUMN_UPDATE_TIME + " DESC"
            );
            if (cursor != null) {
                // moveToNext on a fresh cursor lands on the first row, so no separate moveToFirst
                // is needed.
                while (cursor.moveToNext()) {
                    VersionInfoEntity info = cursorToVersionEntity(cursor);
                    if (info != null) {
                        versions.add(info);
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "获取所有版本异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return versions;
    }
    
    /**
     * 删除旧版本数据
     * 
     * @param maxAgeMs 保留最大时限（毫秒）
     * @return 删除的记录数
     */
    public int cleanupOldVersions(long maxAgeMs) {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            // Example: a maxAgeMs of 604800000 (7 days) with the current time at 1000000000000
            // gives a cutoff of 999395200000, and inactive rows updated before that are deleted.
            long cutoffTime = System.currentTimeMillis() - maxAgeMs;
            
            // Active rows are never removed here, whatever their age. Rows with a NULL update_time
            // fail the < comparison and are kept.
            int deleted = db.delete(
                TABLE_VERSION_INFO,
                COLUMN_UPDATE_TIME + " < ? AND " + COLUMN_IS_ACTIVE + " = ?",
                new String[]{String.valueOf(cutoffTime), "0"}
            );
            
            LogHelper.info(TAG, "清理旧版本数据: " + deleted + " 条");
            return deleted;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "清理旧版本数据异常", e);
            // An error reports 0 deleted, the same result as a run that matched nothing.
            return 0;
        }
    }
    
    /**
     * 清除所有版本信息（用于重置）
     * 
     * @return 删除的记录数
     */
    public int clearAllVersions() {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            // A null where clause deletes all rows and delete returns how many were removed; the
            // state and stats tables are not touched.
            int deleted = db.delete(TABLE_VERSION_INFO, null, null);
            
            LogHelper.info(TAG, "所有版本信息已清除: " + deleted);
            return deleted;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "清除所有版本信息异常", e);
            return 0;
        }
    }
    
    /**
     * 清除指定版本信息
     * 
     * @param moduleName 模块名称
     * @param versionCode 版本号
     * @return 删除的记录数，异常返回0
     */
    public int clearVersion(String moduleName, int versionCode) {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            // Deletes the row whether or not it is active. Removing the active row leaves the
            // module without one, so getActiveVersion returns null until the next save.
            int deleted = db.delete(
                TABLE_VERSION_INFO,
                COLUMN_MODULE_NAME + " = ? AND " + COLUMN_VERSION_CODE + " = ?",
                new String[]{moduleName, String.valueOf(versionCode)}
            );
            
            LogHelper.info(TAG, "版本信息清除: " + moduleName + "-" + versionCode + ", 结果: " + deleted);
            return deleted;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "清除版本信息异常", e);
            return 0;
        }
    }
    
    // ==================== 下载状态相关方法 ====================
    
    /**
     * 保存下载状态
     * 
     * @param state 下载状态
     * @param tempFile 临时文件路径
     * @param tempSize 临时文件大小
     * @return 是否保存成功
     */
    public boolean saveDownloadState(String state, String tempFile, long tempSize) {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            ContentValues values = new ContentValues();
            // The fixed _id 1 makes every call replace the same row, and this method is the one
            // that first creates that row, because onCreate does not seed the state table.
            values.put(COLUMN_ID, 1);
            values.put(COLUMN_STATE, state);
            values.put(COLUMN_TEMP_FILE, tempFile);
            values.put(COLUMN_TEMP_SIZE, tempSize);
            values.put(COLUMN_CREATE_TIME, System.currentTimeMillis());
            values.put(COLUMN_LAST_CHECK_TIME, System.currentTimeMillis());
            
            // Because the replace deletes the existing row before inserting, each save resets
            // retry_count to 0 and last_error and error_time to NULL, and it writes a new
            // create_time.
            long result = db.insertWithOnConflict(
                TABLE_DOWNLOAD_STATE,
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            );
            
            LogHelper.verbose(TAG, "下载状态保存: " + state);
            // insertWithOnConflict returns -1 on failure and otherwise the row id.
            return result != -1;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "保存下载状态异常", e);
            return false;
        }
    }
    
    /**
     * 获取下载状态
     * 
     * @return 下载状态实体
     */
    public DownloadStateEntity getDownloadState() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        
        try {
            // Yields null until saveDownloadState has created row 1, and also on any query error.
            cursor = db.query(
                TABLE_DOWNLOAD_STATE,
                null,
                COLUMN_ID + " = ?",
                new String[]{"1"},
                null, null, null
            );
            
            if (cursor != null && cursor.moveToFirst()) {
                DownloadStateEntity entity = new DownloadStateEntity();
                // Columns are read by name with getColumnIndexOrThrow, so a missing column throws,
                // is caught below, and produces a null result.
                entity.id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
                entity.state = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_STATE));
                entity.tempFile = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TEMP_FILE));
                entity.tempSize = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TEMP_SIZE));
                entity.createTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_CREATE_TIME));
                entity.retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_RETRY_COUNT));
                entity.lastError = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LAST_ERROR));
                entity.errorTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ERROR_TIME));
                entity.lastCheckTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_LAST_CHECK_TIME));
                
                return entity;
            }
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "获取下载状态异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return null;
    }
    
    /**
     * 重置下载状态（清除所有错误和重试）
     * 
     * @return 是否成功
     */
    public boolean resetDownloadState() {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATE, "IDLE");
            values.put(COLUMN_RETRY_COUNT, 0);
            // The (String) cast selects the String overload of put, which sets the column to SQL
            // NULL; an untyped null would be ambiguous among the ContentValues.put overloads.
            values.put(COLUMN_TEMP_FILE, (String)null);
            values.put(COLUMN_TEMP_SIZE, 0);
            values.put(COLUMN_LAST_ERROR, (String)null);
            values.put(COLUMN_ERROR_TIME, 0);
            
            // Changes only an existing row 1, so before saveDownloadState has run nothing is
            // updated and the method returns false. create_time and last_check_time keep their
            // values.
            int updated = db.update(
                TABLE_DOWNLOAD_STATE,
                values,
                COLUMN_ID + " = ?",
                new String[]{"1"}
            );
            
            LogHelper.info(TAG, "下载状态重置完成");
            return updated > 0;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "重置下载状态异常", e);
            return false;
        }
    }
    
    /**
     * 增加重试次数
     * 
     * @return 新的重试次数
     */
    public int incrementRetryCount() {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            // Reads the current count through getDownloadState and writes count + 1, treating a
            // missing row as 0. Example: a stored retry_count of 2 yields 3. The read and the
            // update are separate statements.
            DownloadStateEntity state = getDownloadState();
            int retryCount = (state != null) ? state.retryCount : 0;
            retryCount += 1;
            
            ContentValues values = new ContentValues();
            values.put(COLUMN_RETRY_COUNT, retryCount);
            
            db.update(TABLE_DOWNLOAD_STATE, values, COLUMN_ID + " = ?", new String[]{"1"});
            LogHelper.warning(TAG, "重试计数: " + retryCount);
            
            return retryCount;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "增加重试计数异常", e);
            // An exception yields 0, while a normal return is always at least 1.
            return 0;
        }
    }
    
    /**
     * 保存错误信息
     * 
     * @param error 错误消息
     * @return 是否保存成功
     */
    public boolean saveError(String error) {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_LAST_ERROR, error);
            values.put(COLUMN_ERROR_TIME, System.currentTimeMillis());
            
            // Only the error text and time change; state, retry_count and the temp-file fields
            // keep their values. Returns false when row 1 does not yet exist.
            int updated = db.update(
                TABLE_DOWNLOAD_STATE,
                values,
                COLUMN_ID + " = ?",
                new String[]{"1"}
            );
            
            LogHelper.debug(TAG, "错误信息保存: " + error);
            return updated > 0;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "保存错误信息异常", e);
            return false;
        }
    }
    
    /**
     * 清除错误信息
     * 
     * @return 是否清除成功
     */
    public boolean clearError() {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_LAST_ERROR, (String)null);
            values.put(COLUMN_ERROR_TIME, 0);
            
            // Clears just the error pair and leaves retry_count as it is, unlike
            // resetDownloadState, which also resets state, retries and the temp file.
            int updated = db.update(
                TABLE_DOWNLOAD_STATE,
                values,
                COLUMN_ID + " = ?",
                new String[]{"1"}
            );
            
            LogHelper.verbose(TAG, "错误信息已清除");
            return updated > 0;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "清除错误信息异常", e);
            return false;
        }
    }
    
    // ==================== 下载统计相关方法 ====================
    
    /**
     * 更新下载统计信息
     * 
     * @param fileSize 文件大小（字节）
     * @param downloadTime 下载时间（毫秒）
     * @return 是否保存成功
     */
    public boolean saveDownloadStats(long fileSize, long downloadTime) {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            // Reads row 1 and adds this download to the stored totals, returning false if the
            // seeded row is missing. Example: stored totals of 3 downloads, 6000000 bytes and 9000
            // ms, plus a 2000000-byte file that took 3000 ms, become 4, 8000000 and 12000, with
            // last_size 2000000 and last_time 3000.
            DownloadStatsEntity stats = getDownloadStats();
            if (stats == null) {
                return false;
            }
            
            ContentValues values = new ContentValues();
            values.put("total_downloads", stats.totalDownloads + 1);
            values.put("total_size", stats.totalSize + fileSize);
            values.put("total_time", stats.totalTime + downloadTime);
            values.put("last_size", fileSize);
            values.put("last_time", downloadTime);
            // Records the moment the statistics are saved, not the moment the download began.
            values.put("last_success_time", System.currentTimeMillis());
            
            int updated = db.update(
                TABLE_DOWNLOAD_STATS,
                values,
                COLUMN_ID + " = ?",
                new String[]{"1"}
            );
            
            LogHelper.info(TAG, "下载统计更新成功");
            return updated > 0;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "保存下载统计异常", e);
            return false;
        }
    }
    
    /**
     * 获取下载统计信息
     * 
     * @return 下载统计实体
     */
    public DownloadStatsEntity getDownloadStats() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        
        try {
            cursor = db.query(
                TABLE_DOWNLOAD_STATS,
                null,
                COLUMN_ID + " = ?",
                new String[]{"1"},
                null, null, null
            );
            
            if (cursor != null && cursor.moveToFirst()) {
                DownloadStatsEntity entity = new DownloadStatsEntity();
                entity.id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
                entity.totalDownloads = cursor.getInt(cursor.getColumnIndexOrThrow("total_downloads"));
                entity.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                entity.totalTime = cursor.getLong(cursor.getColumnIndexOrThrow("total_time"));
                entity.lastSize = cursor.getLong(cursor.getColumnIndexOrThrow("last_size"));
                entity.lastTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_time"));
                entity.lastSuccessTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_success_time"));
                entity.failedDownloads = cursor.getInt(cursor.getColumnIndexOrThrow("failed_downloads"));
                entity.lastCleanupTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_cleanup_time"));
                
                return entity;
            }
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "获取下载统计异常", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return null;
    }
    
    /**
     * 增加失败计数
     * 
     * @return 是否保存成功
     */
    public boolean incrementFailedCount() {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            // Same read-then-update pattern as saveDownloadStats, but it adds 1 to
            // failed_downloads only, so the success totals behind getAverageSpeed are unchanged.
            DownloadStatsEntity stats = getDownloadStats();
            if (stats == null) {
                return false;
            }
            
            ContentValues values = new ContentValues();
            values.put("failed_downloads", stats.failedDownloads + 1);
            
            int updated = db.update(TABLE_DOWNLOAD_STATS, values, COLUMN_ID + " = ?", new String[]{"1"});
            return updated > 0;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "增加失败计数异常", e);
            return false;
        }
    }
    
    // ==================== 查询和维护方法 ====================
    
    /**
     * 获取本地版本号
     * 
     * @param moduleName 模块名称
     * @return 版本号，不存在返回0
     */
    public int getLocalVersionCode(String moduleName) {
        // Each of these four getters runs its own getActiveVersion query, so reading several
        // fields queries the database once per field. Returns 0 when the module has no active row,
        // and 0 is also the code saveVersion stores.
        VersionInfoEntity entity = getActiveVersion(moduleName);
        return (entity != null) ? entity.versionCode : 0;
    }
    
    /**
     * 获取本地版本名称
     * 
     * @param moduleName 模块名称
     * @return 版本名称，不存在返回null
     */
    public String getLocalVersion(String moduleName) {
        VersionInfoEntity entity = getActiveVersion(moduleName);
        // null both when no active row exists and when the active row's version_name is NULL.
        return (entity != null) ? entity.versionName : null;
    }
    
    /**
     * 获取本地文件MD5
     * 
     * @param moduleName 模块名称
     * @return MD5值，不存在返回null
     */
    public String getLocalMd5(String moduleName) {
        VersionInfoEntity entity = getActiveVersion(moduleName);
        // saveVersion leaves local_md5 NULL, so this returns null for a module saved that way even
        // when it has an active row.
        return (entity != null) ? entity.localMd5 : null;
    }
    
    /**
     * 获取本地文件路径
     * 
     * @param moduleName 模块名称
     * @return 文件路径，不存在返回null
     */
    public String getLocalPath(String moduleName) {
        VersionInfoEntity entity = getActiveVersion(moduleName);
        // Like the MD5 getter, this gives null for rows written by saveVersion, which does not set
        // local_path.
        return (entity != null) ? entity.localPath : null;
    }
    
    /**
     * 检查是否需要清理
     * 
     * @return 是否需要清理
     */
    public boolean needCleanup() {
        DownloadStatsEntity stats = getDownloadStats();
        if (stats == null) {
            return false;
        }
        
        // 如果超过30天没有清理，就需要清理
        long currentTime = System.currentTimeMillis();
        // The 30L literal forces long arithmetic: the product 2592000000 exceeds Integer.MAX_VALUE
        // (2147483647) and would overflow as an int.
        long cleanupInterval = 30L * 24 * 60 * 60 * 1000;  // 30天
        
        // The test is strictly greater, so a cleanup exactly 30 days ago is not yet due. With the
        // seeded lastCleanupTime of 0, the difference is the whole current epoch time and the
        // result is true.
        return (currentTime - stats.lastCleanupTime) > cleanupInterval;
    }
    
    /**
     * 更新清理时间
     * 
     * @return 是否更新成功
     */
    public boolean updateCleanupTime() {
        SQLiteDatabase db = getWritableDatabase();
        
        try {
            ContentValues values = new ContentValues();
            // Only records the time; the deleting is done by methods such as cleanupOldVersions.
            values.put("last_cleanup_time", System.currentTimeMillis());
            
            int updated = db.update(TABLE_DOWNLOAD_STATS, values, COLUMN_ID + " = ?", new String[]{"1"});
            LogHelper.info(TAG, "清理时间已更新");
            return updated > 0;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "更新清理时间异常", e);
            return false;
        }
    }
    
    // ==================== 辅助方法 ====================
    
    /**
     * Cursor转换为VersionInfoEntity
     * 
     * @param cursor 数据库游标
     * @return VersionInfoEntity对象
     */
    private VersionInfoEntity cursorToVersionEntity(Cursor cursor) {
        // Reads the cursor's current row without moving it, so callers position the cursor first.
        // Lookup by name works because every query here selects all columns; a missing column
        // throws IllegalArgumentException, which is caught and turned into null.
        try {
            VersionInfoEntity entity = new VersionInfoEntity();
            entity.id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
            entity.moduleName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MODULE_NAME));
            entity.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_VERSION_CODE));
            entity.versionName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_VERSION_NAME));
            entity.downloadUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DOWNLOAD_URL));
            entity.serverMd5 = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SERVER_MD5));
            entity.localMd5 = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_MD5));
            entity.localPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_PATH));
            entity.buildTime = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BUILD_TIME));
            entity.note = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NOTE));
            entity.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME));
            // Any value other than 1 counts as inactive.
            entity.isActive = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_ACTIVE)) == 1;
            
            return entity;
            
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "Cursor转换异常", e);
            return null;
        }
    }
    
    // ==================== 实体类 ====================
    
    /**
     * 版本信息实体
     */
    public static class VersionInfoEntity {
        /**
         * Plain data holder filled by cursorToVersionEntity with one field per version_info
         * column; changing a field does not change the database.
         */
        public int id;
        public String moduleName;
        public int versionCode;
        public String versionName;
        public String downloadUrl;
        public String serverMd5;
        public String localMd5;
        public String localPath;
        public String buildTime;
        public String note;
        /**
         * Milliseconds since the epoch, set by the save methods when the row was written.
         */
        public long updateTime;
        public boolean isActive;
        
        @Override
        public String toString() {
            // Lists only the identifying fields and leaves out the download URL, MD5 values, build
            // time and note.
            return "VersionInfoEntity{" +
                    "moduleName='" + moduleName + '\'' +
                    ", versionCode=" + versionCode +
                    ", versionName='" + versionName + '\'' +
                    ", localPath='" + localPath + '\'' +
                    ", isActive=" + isActive +
                    '}';
        }
    }
    
    /**
     * 下载状态实体
     */
    public static class DownloadStateEntity {
        /**
         * Snapshot of row 1 of download_state as read by getDownloadState; nothing writes these
         * fields back.
         */
        public int id;
        public String state;
        public String tempFile;
        public long tempSize;
        public long createTime;
        /**
         * Back to 0 after every saveDownloadState call, because the replace resets the column to
         * its default.
         */
        public int retryCount;
        public String lastError;
        public long errorTime;
        public long lastCheckTime;
    }
    
    /**
     * 下载统计实体
     */
    public static class DownloadStatsEntity {
        /**
         * Mirrors the single download_stats row, and the rates below are computed from these
         * fields on each call.
         */
        public int id;
        public int totalDownloads;
        public long totalSize;
        public long totalTime;
        public long lastSize;
        public long lastTime;
        public long lastSuccessTime;
        public int failedDownloads;
        public long lastCleanupTime;
        
        /**
         * 获取平均下载速度（字节/秒）
         */
        public double getAverageSpeed() {
            // totalTime is in milliseconds, so dividing by 1000 gives seconds. Example: 5242880
            // bytes over 2000 ms gives 5242880 / 2.0 = 2621440 bytes per second. A zero or
            // negative total returns 0 instead of dividing by zero.
            if (totalTime <= 0) {
                return 0;
            }
            return (double) totalSize / ((double) totalTime / 1000.0);
        }
        
        /**
         * 获取最后一次下载速度（字节/秒）
         */
        public double getLastSpeed() {
            // Example: 1048576 bytes in 500 ms gives 1048576 / 0.5 = 2097152 bytes per second; a
            // lastTime of 0, as in the seeded row, returns 0.
            if (lastTime <= 0) {
                return 0;
            }
            return (double) lastSize / ((double) lastTime / 1000.0);
        }
        
        /**
         * 获取下载成功率（百分比）
         */
        public double getSuccessRate() {
            // totalDownloads counts successes and failedDownloads counts failures, so their sum is
            // the number of recorded attempts; with none recorded, the rate is reported as 100.0.
            int attempts = totalDownloads + failedDownloads;
            if (attempts <= 0) {
                return 100.0;
            }
            // Example: 8 successful downloads and 2 failures gives 8 * 100.0 / (8 + 2) = 80.0.
            return totalDownloads * 100.0 / attempts;
        }
        
        @Override
        public String toString() {
            // The average speed is divided by 1024 to print KB/s, so the 2621440 bytes-per-second
            // example prints 2560.00. %% emits a literal percent sign.
            return String.format(
                "DownloadStatsEntity{total=%d, avgSpeed=%.2f KB/s, successRate=%.1f%%}",
                totalDownloads,
                getAverageSpeed() / 1024,
                getSuccessRate()
            );
        }
    }
}
