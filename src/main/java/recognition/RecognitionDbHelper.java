/*
 * Opens or creates recognition.db and defines the recognition_records table whose columns
 * RecognitionDao reads and writes by name.
 */
package recognition;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.base.LogHelper;

public class RecognitionDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "a";

    private static final String DATABASE_NAME = "recognition.db";
    /**
     * Raising this number makes the next open call onUpgrade, which drops the table and every
     * stored record.
     */
    private static final int DATABASE_VERSION = 1;

    public RecognitionDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The create runs in a transaction; if it throws, the error is logged, not rethrown, and
        // the transaction ends unmarked, so nothing is committed.
        db.beginTransaction();
        try {
            // upload_status defaults to 0, so a row inserted without it counts as not uploaded.
            db.execSQL("CREATE TABLE recognition_records (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "sys_platform TEXT, " +
                    "application_platform TEXT, " +
                    "device_model TEXT, " +
                    "recognition_result TEXT, " +
                    "user_id TEXT, " +
                    "recognition_value REAL, " +
                    "similarity REAL, " +
                    "recognition_time TEXT, " +
                    "base_recognition_count INTEGER, " +
                    "registered_face_image_id TEXT, " +
                    "app_version TEXT, " +
                    "recognition_duration INTEGER, " +
                    "upload_status INTEGER DEFAULT 0)");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "Error creating table", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.warning(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
        // No data is migrated: the table is dropped and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS recognition_records");
        onCreate(db);
    }
}
