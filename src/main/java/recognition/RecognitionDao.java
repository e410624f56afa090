/*
 * Persists face recognition records in the SQLite table recognition_records through
 * RecognitionDbHelper. saveRecord inserts one record, queryRecords reads every row back,
 * clearRecords deletes the given records by id, and toJson turns a list into the upload body. init
 * must run first, since every database method goes through dbHelper, which stays null until then.
 */
package recognition;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinovik.commonsdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecognitionDao {
    private RecognitionDbHelper dbHelper;

    /**
     * Builds a record from the cursor's current row by column name, in the constructor's parameter
     * order; getColumnIndexOrThrow throws if a column is absent, and upload_status maps to true
     * only when it equals 1.
     */
    private RecognitionRecord readRecord(Cursor cursor) {
        return new RecognitionRecord(
                cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("sys_platform")),
                cursor.getString(cursor.getColumnIndexOrThrow("application_platform")),
                cursor.getString(cursor.getColumnIndexOrThrow("device_model")),
                cursor.getString(cursor.getColumnIndexOrThrow("recognition_result")),
                cursor.getFloat(cursor.getColumnIndexOrThrow("recognition_value")),
                cursor.getFloat(cursor.getColumnIndexOrThrow("similarity")),
                cursor.getString(cursor.getColumnIndexOrThrow("recognition_time")),
                cursor.getInt(cursor.getColumnIndexOrThrow("base_recognition_count")),
                cursor.getLong(cursor.getColumnIndexOrThrow("recognition_duration")),
                cursor.getString(cursor.getColumnIndexOrThrow("registered_face_image_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("app_version")),
                cursor.getString(cursor.getColumnIndexOrThrow("user_id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("upload_status")) == 1
        );
    }

    /**
     * Issues one delete per record, matching on _id; a record whose id has no row, such as one
     * never read from the table and still holding 0, deletes nothing.
     */
    public void clearRecords(List<RecognitionRecord> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (RecognitionRecord record : list) {
            db.delete("recognition_records", "_id = ?", new String[]{String.valueOf(record.getId())});
        }
    }

    public List<RecognitionRecord> queryRecords() {
        List<RecognitionRecord> records = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Every row comes back with no filter and no ordering, so the list includes rows of any
        // upload status.
        Cursor cursor = db.query(
                "recognition_records",
                null, // Select all columns
                null, // Where clause
                null, // Where args
                null, // Group by
                null, // Having
                null  // Order by
        );

        while (cursor.moveToNext()) {
            records.add(readRecord(cursor));
        }

        cursor.close();
        return records;
    }

    public String toJson(List<RecognitionRecord> list) {
        // Only @Expose fields are written, under their @SerializedName names, so id and uploaded
        // stay out of the JSON.
        return new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(list); // Convert to JSON
    }

    public void init(Context context) {
        dbHelper = new RecognitionDbHelper(context);
    }

    /**
     * Records failing the check are dropped without any signal to the caller; the record's own id
     * is not written, so SQLite assigns _id.
     */
    public void saveRecord(RecognitionRecord recognitionRecord) {
        // Only save valid records with userId and similarity
        if (!StringUtils.isEmpty(recognitionRecord.getUserId()) && recognitionRecord.getSimilarity() != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("sys_platform", recognitionRecord.getSysPlatform());
            values.put("application_platform", recognitionRecord.getApplicationPlatform());
            values.put("device_model", recognitionRecord.getDeviceModel());
            values.put("recognition_result", recognitionRecord.getRecognitionResult());
            values.put("user_id", recognitionRecord.getUserId());
            values.put("recognition_value", recognitionRecord.getRecognitionValue());
            values.put("similarity", recognitionRecord.getSimilarity());
            values.put("recognition_time", recognitionRecord.getRecognitionTime());
            values.put("base_recognition_count", recognitionRecord.getBaseRecognitionCount());
            values.put("registered_face_image_id", recognitionRecord.getRegisteredFaceImageId());
            values.put("app_version", recognitionRecord.getAppVersion());
            values.put("recognition_duration", recognitionRecord.getRecognitionDuration());
            // Stored as 1 or 0, the form readRecord converts back.
            values.put("upload_status", recognitionRecord.getUploaded() ? 1 : 0);

            db.insert("recognition_records", null, values);
        }
    }
}
