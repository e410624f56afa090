/*
 * Collects the fields of one face recognition attempt into a shared record, saves it through
 * RecognitionDao, and uploads stored records. init must run first: it builds the DAO, the date
 * formatter and an empty record. The setters and populateRecord then write into that record
 * without null checks. The same record object stays in use across submitRecord calls until init
 * replaces it.
 */
package app.facecheck;

import android.content.Context;
import android.os.Build;

import app.base.LogHelper;
import app.base.SharedPrefs;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import recognition.RecognitionDao;
import recognition.RecognitionRecord;
import recognition.RecognitionUploader;

public class FaceRecordReporter {


    private RecognitionDao reporter;

    private RecognitionRecord record;

    private SimpleDateFormat dateFormat;

    private long timestamp;

    private FaceRecordReporter() {

    }

    /**
     * The instance is built on the first getInstance call, and JVM class initialization makes that
     * thread-safe.
     */
    private static abstract class InstanceHolder {

        private static final FaceRecordReporter instance = new FaceRecordReporter();

    }

    public static FaceRecordReporter getInstance() {
        return FaceRecordReporter.InstanceHolder.instance;
    }


    /**
     * 将浮点数四舍五入保留两位小数
     */
    public static float roundToTwoDecimals(double value) {

        float scale = (float) Math.pow(10, 2);

        // Math.round returns a long, which is divided by the float 100; for example 0.126 becomes
        // 12.6, rounds to 13 and yields 0.13f.
        return Math.round(value * scale) / scale;
    }

    public long getTimestamp(){
        return timestamp;
    }


    /**
     * Calling init again discards any field values set on the previous record.
     */
    public FaceRecordReporter init(Context ctx) {
        reporter = new RecognitionDao();
        reporter.init(ctx.getApplicationContext());
        // 初始化SimpleDateFormat
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        record = new RecognitionRecord();

        return this;
    }

    public void populateRecord() {

        record.setUserId(SharedPrefs.getStringValue("username"));
        record.setAppVersion(SharedPrefs.getStringValue("app_versionname"));
        record.setSysPlatform("Android");
        record.setDeviceModel(Build.MODEL);
        record.setApplicationPlatform("Compreface");
        record.setRecognitionValue(FaceRecordReporter.roundToTwoDecimals(0.9));

    }

    public void submitRecord() {
        if(reporter == null || record == null)
            return;
        reporter.saveRecord(record);
    }

    public void setDurationMillis(long millis) {
        record.setRecognitionDuration(millis);
    }

    public void setResult(String faceName) {
        record.setRecognitionResult(faceName);
    }

    public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
     // The time is formatted as yyyy-MM-dd HH:mm:ss in the device's default zone, while the raw
     // millis are kept separately for getTimestamp.
     record.setRecognitionTime(dateFormat.format(timestamp));
    }

    public void setScore(float score) {
        record.setSimilarity(score);
    }

    public void uploadPending() {

       if(reporter == null)
           return;
        // 查询记录
       List<RecognitionRecord> onecase = reporter.queryRecords();
       LogHelper.info("FaceLog","上传的数量："+onecase.size());
       // With no stored records, no uploader is created.
       if(onecase.size() < 1)
           return;

        // 上传记录
        new RecognitionUploader(reporter)
               .uploadRecords(onecase);


    }

}
