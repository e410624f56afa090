/*
 * Stores recognition records in the local SQLite table and reads them back for upload. init must
 * run first, since every other method reaches the database through the helper it creates. Callers
 * insert records, fetch every row whose upload_status is 0, and turn that list into the JSON body
 * through Gson. After a successful send they delete the rows by id, or flag them with
 * updateUploadStatus, so that the rows are not fetched again.
 */
package com.brinovik.commonsdk.logger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinovik.commonsdk.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RecognitionRecordManager {
    /**
     * Null until init runs, so any other method called earlier throws NullPointerException.
     */
    private RecognitionDatabaseHelper dbHelper;

    public void init(Context context){
        dbHelper = new RecognitionDatabaseHelper(context);
    }
    public void insertRecognitionRecord(RecognitionRecord record) {
        // Silently drops a record with no personnel ID (as judged by TextUtils.isNull) or no
        // similarity: nothing is stored and no error is reported.
        if(TextUtils.isNull(record.getPersonnelId()) || record.getSimilarity()==null) return ;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The _id column is left out so that SQLite's AUTOINCREMENT assigns it. Null Float,
        // Integer or Long values go in as SQL NULL.
        ContentValues values = new ContentValues();
        values.put(RecognitionDatabaseHelper.COLUMN_SYS_PLATFORM, record.getSysPlatform());
        values.put(RecognitionDatabaseHelper.COLUMN_APPLICATION_PLATFORM, record.getApplicationPlatform());
        values.put(RecognitionDatabaseHelper.COLUMN_DEVICE_MODEL, record.getDeviceModel());
        values.put(RecognitionDatabaseHelper.COLUMN_RECOGNITION_RESULT, record.getRecognitionResult());
        values.put(RecognitionDatabaseHelper.COLUMN_PERSONNEL_ID, record.getPersonnelId());
        values.put(RecognitionDatabaseHelper.COLUMN_RECOGNITION_VALUE, record.getRecognitionValue());
        values.put(RecognitionDatabaseHelper.COLUMN_SIMILARITY, record.getSimilarity());
        values.put(RecognitionDatabaseHelper.COLUMN_RECOGNITION_TIME, record.getRecognitionTime());
        values.put(RecognitionDatabaseHelper.COLUMN_BASE_RECOGNITION_COUNT, record.getBaseRecognitionCount());
        values.put(RecognitionDatabaseHelper.COLUMN_REGISTERED_FACE_IMAGE_ID, record.getRegisteredFaceImageId());
        values.put(RecognitionDatabaseHelper.COLUMN_APP_VERSION, record.getAppVersion());
        values.put(RecognitionDatabaseHelper.COLUMN_RECOGNITION_DURATION, record.getRecognitionDuration());
        // Stores true as 1 and false as 0, the two values the query and cursorToRecognitionRecord
        // expect.
        values.put(RecognitionDatabaseHelper.COLUMN_UPLOAD_STATUS, record.isUploadStatus() ? 1 : 0);
        db.insert(RecognitionDatabaseHelper.TABLE_NAME, null, values);
    }

    public List<RecognitionRecord> getAllUnuploadedRecords() {
        List<RecognitionRecord> recordList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The bound string "0" compares equal to a stored integer 0 because the column's INTEGER
        // affinity is applied to it.
        String selection = RecognitionDatabaseHelper.COLUMN_UPLOAD_STATUS + " = ?";
        String[] selectionArgs = {"0"};
        // A null projection returns every column, which cursorToRecognitionRecord relies on. No
        // ORDER BY is given, so rows come back in whatever order SQLite yields.
        Cursor cursor = db.query(
                RecognitionDatabaseHelper.TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        while (cursor.moveToNext()) {
            RecognitionRecord record = cursorToRecognitionRecord(cursor);
            recordList.add(record);
        }
        cursor.close();
        // Returns an empty list, never null, when no row is pending.
        return recordList;
    }

    public String getUnuploadedRecordsAsJsonString(List<RecognitionRecord> recordList) {
        // Only @Expose fields are written, so id and uploadStatus never reach the JSON. An empty
        // list gives "[]".
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(recordList);
    }
    /**
     * Deleting an id that has no row affects nothing and raises no error.
     */
    public void deleteRecognitionRecord(long id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selection = RecognitionDatabaseHelper.COLUMN_ID + " = ?";
        String[] selectionArgs = {String.valueOf(id)};
        db.delete(RecognitionDatabaseHelper.TABLE_NAME, selection, selectionArgs);
    }

    /**
     * Empties the table, pending rows included. AUTOINCREMENT still will not reuse the removed
     * ids.
     */
    public void deleteAllRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(RecognitionDatabaseHelper.TABLE_NAME, null, null);
    }

    /**
     * Performs the same delete by _id as deleteRecognitionRecord. RecognitionRepository calls this
     * one for each record after a 2xx response.
     */
    public void deleteUploadedRecord(long id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = RecognitionDatabaseHelper.COLUMN_ID + " = ?";
        String[] whereArgs = {String.valueOf(id)};
        db.delete(RecognitionDatabaseHelper.TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Setting true moves the row out of the results of getAllUnuploadedRecords, and setting false
     * puts it back.
     */
    public void updateUploadStatus(long id, boolean uploadStatus) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RecognitionDatabaseHelper.COLUMN_UPLOAD_STATUS, uploadStatus ? 1 : 0);
        String selection = RecognitionDatabaseHelper.COLUMN_ID + " = ?";
        String[] selectionArgs = { String.valueOf(id) };
        db.update(RecognitionDatabaseHelper.TABLE_NAME, values, selection, selectionArgs);
    }

    private RecognitionRecord cursorToRecognitionRecord(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a column, for
        // example when a query's projection omits one.
        int idIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_ID);
        int sysPlatformIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_SYS_PLATFORM);
        int applicationPlatformIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_APPLICATION_PLATFORM);
        int deviceModelIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_DEVICE_MODEL);
        int recognitionResultIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_RECOGNITION_RESULT);
        int personnelIdIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_PERSONNEL_ID);
        int recognitionValueIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_RECOGNITION_VALUE);
        int similarityIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_SIMILARITY);
        int recognitionTimeIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_RECOGNITION_TIME);
        int baseRecognitionCountIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_BASE_RECOGNITION_COUNT);
        int registeredFaceImageIdIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_REGISTERED_FACE_IMAGE_ID);
        int appVersionIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_APP_VERSION);
        int recognitionDurationIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_RECOGNITION_DURATION);
        int uploadStatusIndex = cursor.getColumnIndexOrThrow(RecognitionDatabaseHelper.COLUMN_UPLOAD_STATUS);

        // Arguments follow the constructor's order, with duration before face image ID, app
        // version and personnel ID. upload_status reads as true only when it equals 1.
        return new RecognitionRecord(
                cursor.getLong(idIndex),
                cursor.getString(sysPlatformIndex),
                cursor.getString(applicationPlatformIndex),
                cursor.getString(deviceModelIndex),
                cursor.getString(recognitionResultIndex),
                cursor.getFloat(recognitionValueIndex),
                cursor.getFloat(similarityIndex),
                cursor.getString(recognitionTimeIndex),
                cursor.getInt(baseRecognitionCountIndex),
                cursor.getLong(recognitionDurationIndex),
                cursor.getString(registeredFaceImageIdIndex),
                cursor.getString(appVersionIndex),
                cursor.getString(personnelIdIndex),
                cursor.getInt(uploadStatusIndex) == 1
        );
    }
}
