/*
 * Builds one RecognitionRecord at a time and passes it to RecognitionRecordManager for storage and
 * upload. init must run first, since it creates the manager, the date format and the record that
 * every setter writes into. initRecored fills user and device fields, the setters add timing,
 * similarity and result, and insert stores the record. uploadRecord sends all records the manager
 * reports as not uploaded.
 */
package com.brinovik.face.utils;

import android.content.Context;
import android.os.Build;

import app.base.SharedPrefs;
import android.util.Log;
import com.brinovik.commonsdk.logger.RecognitionRecord;
import com.brinovik.commonsdk.logger.RecognitionRecordManager;
import com.brinovik.commonsdk.logger.RecognitionRepository;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FaceLog {

    private static FaceLog faceLog;
    private static final String TAG = "FaceLog";
    private RecognitionRecordManager recordManager;
    private SimpleDateFormat dateFormat;
    private RecognitionRecord record;
    private long startTime;

    public static FaceLog getInstance() {
        if (faceLog == null) {
            synchronized (FaceLog.class) {
                if (faceLog == null) {
                    faceLog = new FaceLog();
                }
            }
        }
        return faceLog;
    }

    /**
     * Each call replaces the manager and starts a new empty record, dropping any record still
     * being filled.
     */
    public FaceLog init(Context context) {
        recordManager = new RecognitionRecordManager();
        recordManager.init(context.getApplicationContext());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        record = new RecognitionRecord();
        return this;
    }

    public RecognitionRecord getRecord() {
        return record;
    }

    public void setRecord(RecognitionRecord record) {
        this.record = record;
    }

    public void uploadRecord() {
        // Does nothing before init.
        if (recordManager == null) {
            return;
        }
        List<RecognitionRecord> recognitionRecords = recordManager.getAllUnuploadedRecords();
        Log.i(TAG, "上传的数量：" + recognitionRecords.size());
        if (recognitionRecords.size() > 0) {
            RecognitionRepository repository = new RecognitionRepository(recordManager);
            repository.uploadUnuploadedRecords(recognitionRecords);
        }

    }

    public void initRecored() {
        this.record.setPersonnelId(SharedPrefs.getStringValue("username"));
        this.record.setAppVersion(SharedPrefs.getStringValue("app_versionname"));
        this.record.setSysPlatform("Android");
        this.record.setDeviceModel(Build.MODEL);
        this.record.setApplicationPlatform("Compreface");
        // The stored threshold is 0.9 rounded to two places, which is 0.9f.
        this.record.setRecognitionValue(FaceLog.roundDoubleToFloat(0.9));//识别阈值
    }


    /**
     * Keeps the raw milliseconds for getRecognitionTime and writes them to the record as
     * "yyyy-MM-dd HH:mm:ss" in the device locale.
     */
    public void setRecognitionTime(long startTime) {
        this.startTime = startTime;
        this.record.setRecognitionTime(dateFormat.format(startTime));
    }

    public long getRecognitionTime() {
        return startTime;
    }

    public void setRecognitionDuration(long duration) {
        this.record.setRecognitionDuration(duration);
    }

    public void setSimilarity(float similarity) {

        this.record.setSimilarity(similarity);
    }

    public void setRegisteredFaceImageId(String registeredFaceImageId) {
        this.record.setRegisteredFaceImageId(registeredFaceImageId);
    }

    public void setRecognitionResult(String result) {
        this.record.setRecognitionResult(result);
    }

    public void insert() {
        // Insert leaves the record in place, so later setters change the same object unless init
        // or setRecord replaces it.
        if (recordManager != null && record != null) {
            recordManager.insertRecognitionRecord(record);
        }

    }

    /**
     * Scales by 100, rounds to a long and divides back; 0.126 gives 12.6, then 13, then 0.13f.
     */
    public static float roundDoubleToFloat(double d) {
        int decimalPlaces = 2;
        float scale = (float) Math.pow(10, decimalPlaces);
        return Math.round(d * scale) / scale;
    }

}
