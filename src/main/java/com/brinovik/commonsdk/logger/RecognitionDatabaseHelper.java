/*
 * Creates and versions the SQLite file that holds one row per recognition attempt in a single
 * table. The column-name constants are public so that the record manager builds its inserts,
 * queries and deletes against the same names. Renaming a constant here changes the SQL for all of
 * them, but existing databases keep the old schema unless the version also rises, because
 * SQLiteOpenHelper calls onCreate only when the file is first made.
 */
package com.brinovik.commonsdk.logger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RecognitionDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = RecognitionDatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "recognition.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened, and onUpgrade discards every stored record.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "recognition_records";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SYS_PLATFORM = "sys_platform";
    public static final String COLUMN_APPLICATION_PLATFORM = "application_platform";
    public static final String COLUMN_DEVICE_MODEL = "device_model";
    public static final String COLUMN_RECOGNITION_RESULT = "recognition_result";
    public static final String COLUMN_PERSONNEL_ID = "user_id";
    public static final String COLUMN_RECOGNITION_VALUE = "recognition_value";
    public static final String COLUMN_SIMILARITY = "similarity";
    public static final String COLUMN_RECOGNITION_TIME = "recognition_time";
    public static final String COLUMN_BASE_RECOGNITION_COUNT = "base_recognition_count";
    public static final String COLUMN_REGISTERED_FACE_IMAGE_ID = "registered_face_image_id";
    public static final String COLUMN_APP_VERSION = "app_version";
    public static final String COLUMN_RECOGNITION_DURATION = "recognition_duration";
    /**
     * Holds 0 or 1. New rows default to 0, which is the value getAllUnuploadedRecords selects.
     */
    public static final String COLUMN_UPLOAD_STATUS = "upload_status";

    public RecognitionDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_SYS_PLATFORM + " TEXT, " +
                    COLUMN_APPLICATION_PLATFORM + " TEXT, " +
                    COLUMN_DEVICE_MODEL + " TEXT, " +
                    COLUMN_RECOGNITION_RESULT + " TEXT, " +
                    COLUMN_PERSONNEL_ID + " TEXT, " +
                    COLUMN_RECOGNITION_VALUE + " REAL, " +
                    COLUMN_SIMILARITY + " REAL, " +
                    COLUMN_RECOGNITION_TIME + " TEXT, " +
                    COLUMN_BASE_RECOGNITION_COUNT + " INTEGER, " +
                    COLUMN_REGISTERED_FACE_IMAGE_ID + " TEXT, " +
                    COLUMN_APP_VERSION + " TEXT, " +
                    COLUMN_RECOGNITION_DURATION + " INTEGER, " +
                    COLUMN_UPLOAD_STATUS + " INTEGER DEFAULT 0" +
                    ")");
            // This line is reached only if CREATE TABLE succeeded. On failure the catch logs the
            // error and the exception is not rethrown, so endTransaction rolls back instead of
            // committing.
            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.e(TAG, "Error creating table", e);
        }finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
        // Drops the table with every stored row, uploaded or not, then rebuilds it empty through
        // onCreate, with no data migration.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
