/*
 * Holds one recognition result, serving both as a database row for RecognitionDao and as an
 * element of the JSON upload body built with Gson. Field names and JSON names differ: each
 * @SerializedName gives the upload key, so sysPlatform is sent as applicationPlatform and
 * applicationPlatform as identifyPlatform. id and uploaded carry no @Expose and never reach the
 * JSON, while the boxed numeric fields may be null.
 */
package recognition;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecognitionRecord {
    /**
     * Row _id once read from the table; 0 for records not loaded from it.
     */
    private long id = 0;
    @Expose
    @SerializedName("applicationPlatform")
    private String sysPlatform;
    @Expose
    @SerializedName("identifyPlatform")
    private String applicationPlatform;
    @Expose
    @SerializedName("model")
    private String deviceModel;
    @Expose
    @SerializedName("identifyResults")
    private String recognitionResult;
    /**
     * Starts empty, and saveRecord skips records with an empty user id, so it must be set before
     * saving.
     */
    @Expose
    @SerializedName("userCode")
    private String userId = "";
    /**
     * Sent as identifyThreshold and stored in column recognition_value.
     */
    @Expose
    @SerializedName("identifyThreshold")
    private Float recognitionValue;
    /**
     * A null similarity also makes saveRecord skip the record.
     */
    @Expose
    @SerializedName("identifySimilarity")
    private Float similarity;
    @Expose
    @SerializedName("identifyTime")
    private String recognitionTime;
    @Expose
    @SerializedName("identifyCardinality")
    private Integer baseRecognitionCount;
    @Expose
    @SerializedName("faceId")
    private String registeredFaceImageId;
    @Expose
    @SerializedName("appVersion")
    private String appVersion;
    /**
     * Stored in recognition_duration and sent as differenceTime.
     */
    @Expose
    @SerializedName("differenceTime")
    private Long recognitionDuration;
    /**
     * Has no setter, so only the full constructor sets it; readRecord fills it from upload_status.
     */
    private boolean uploaded;

    /**
     * Used by readRecord with columns in this order; passing null for uploaded throws a
     * NullPointerException when it is unboxed.
     */
    public RecognitionRecord(long id, String sysPlatform, String applicationPlatform, String deviceModel,
                             String recognitionResult, Float recognitionValue, Float similarity,
                             String recognitionTime, Integer baseRecognitionCount, Long recognitionDuration,
                             String registeredFaceImageId, String appVersion, String userId, Boolean uploaded) {
        this.id = id;
        this.sysPlatform = sysPlatform;
        this.applicationPlatform = applicationPlatform;
        this.deviceModel = deviceModel;
        this.recognitionResult = recognitionResult;
        this.recognitionValue = recognitionValue;
        this.similarity = similarity;
        this.recognitionTime = recognitionTime;
        this.baseRecognitionCount = baseRecognitionCount;
        this.recognitionDuration = recognitionDuration;
        this.registeredFaceImageId = registeredFaceImageId;
        this.appVersion = appVersion;
        this.userId = userId;
        this.uploaded = uploaded;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getApplicationPlatform() {
        return applicationPlatform;
    }

    public Integer getBaseRecognitionCount() {
        return baseRecognitionCount;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getUserId() {
        return userId;
    }

    public long getId() {
        return id;
    }

    public Long getRecognitionDuration() {
        return recognitionDuration;
    }

    public String getRecognitionResult() {
        return recognitionResult;
    }

    public String getRecognitionTime() {
        return recognitionTime;
    }

    public Float getRecognitionValue() {
        return recognitionValue;
    }

    public String getRegisteredFaceImageId() {
        return registeredFaceImageId;
    }

    public Float getSimilarity() {
        return similarity;
    }

    public String getSysPlatform() {
        return sysPlatform;
    }

    /**
     * Boxes the primitive field, so it is never null.
     */
    public Boolean getUploaded() {
        return uploaded;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApplicationPlatform(String applicationPlatform) {
        this.applicationPlatform = applicationPlatform;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRecognitionDuration(Long recognitionDuration) {
        this.recognitionDuration = recognitionDuration;
    }

    public void setRecognitionResult(String recognitionResult) {
        this.recognitionResult = recognitionResult;
    }

    public void setRecognitionTime(String recognitionTime) {
        this.recognitionTime = recognitionTime;
    }

    public void setRecognitionValue(Float recognitionValue) {
        this.recognitionValue = recognitionValue;
    }

    public void setSimilarity(Float similarity) {
        this.similarity = similarity;
    }

    public void setSysPlatform(String sysPlatform) {
        this.sysPlatform = sysPlatform;
    }

    /**
     * Leaves id 0, userId empty, uploaded false and every other field null; baseRecognitionCount
     * and registeredFaceImageId have no setters, so they stay null on records built this way.
     */
    public RecognitionRecord() {
    }
}
