/*
 * Holds one recognition attempt, both as a row read from or written to the SQLite table and as an
 * element of the JSON array sent to the log service. Gson writes only the fields marked @Expose,
 * because the manager builds it with excludeFieldsWithoutExposeAnnotation. That keeps id and
 * uploadStatus local, and id ties a sent record back to its row for deletion. The @SerializedName
 * values are the JSON keys and differ from the field names, so renaming a Java field leaves the
 * wire format unchanged, while editing a key changes what the server receives.
 */
package com.brinovik.commonsdk.logger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecognitionRecord {
    /**
     * Database _id. It stays 0 on a record built for insertion, since insertRecognitionRecord does
     * not copy the generated key back into the object.
     */
    private long id = 0;
    /**
     * 系统平台
     */
    @Expose
    @SerializedName("applicationPlatform")
    private String sysPlatform;
    /**
     * 应用平台
     */
    @Expose
    @SerializedName("identifyPlatform")
    private String applicationPlatform;
    /**
     * 设备型号
     */
    @Expose
    @SerializedName("model")
    private String deviceModel;
    /**
     * 识别结果
     */
    @Expose
    @SerializedName("identifyResults")
    private String recognitionResult;
    /**
     * 个人ID
     */
    @Expose
    @SerializedName("userCode")
    private String personnelId = "";
    /**
     * 识别阈值
     */
    @Expose
    @SerializedName("identifyThreshold")
    private Float recognitionValue;
    /**
     * 相似度
     */
    @Expose
    @SerializedName("identifySimilarity")
    private Float similarity;
    /**
     * 识别时间
     */
    @Expose
    @SerializedName("identifyTime")
    private String recognitionTime;
    /**
     * 基础识别数量
     */
    @Expose
    @SerializedName("identifyCardinality")
    private Integer baseRecognitionCount;
    /**
     * 注册人脸标识
     */
    @Expose
    @SerializedName("faceId")
    private String registeredFaceImageId;
    /**
     * 应用版本
     */
    @Expose
    @SerializedName("appVersion")
    private String appVersion;
    /**
     * 识别时长
     */
    @Expose
    @SerializedName("differenceTime")
    private Long recognitionDuration;

    /**
     * Not exposed to JSON; it mirrors the 0/1 upload_status column. As a primitive it starts false
     * and cannot hold null.
     */
    private boolean uploadStatus;

    /**
     * Leaves every field null except id (0), uploadStatus (false) and personnelId, which starts as
     * an empty string.
     */
    public RecognitionRecord(){
    }

    /**
     * Argument order is not field order: recognitionDuration comes before registeredFaceImageId,
     * appVersion and personnelId, matching how cursorToRecognitionRecord passes cursor values.
     * Swapping two String arguments still compiles but stores data in the wrong field.
     * uploadStatus must not be null, because unboxing it into the primitive field throws
     * NullPointerException.
     */
    public RecognitionRecord(long id, String sysPlatform, String applicationPlatform, String deviceModel, String recognitionResult, Float recognitionValue, Float similarity, String recognitionTime, Integer baseRecognitionCount, Long recognitionDuration, String registeredFaceImageId, String appVersion, String personnelId, Boolean uploadStatus) {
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
        this.personnelId = personnelId;
        this.uploadStatus = uploadStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSysPlatform() {
        return sysPlatform;
    }

    public void setSysPlatform(String sysPlatform) {
        this.sysPlatform = sysPlatform;
    }

    public String getApplicationPlatform() {
        return applicationPlatform;
    }

    public void setApplicationPlatform(String applicationPlatform) {
        this.applicationPlatform = applicationPlatform;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getRecognitionResult() {
        return recognitionResult;
    }

    public void setRecognitionResult(String recognitionResult) {
        this.recognitionResult = recognitionResult;
    }

    public Float getRecognitionValue() {
        return recognitionValue;
    }

    public void setRecognitionValue(Float recognitionValue) {
        this.recognitionValue = recognitionValue;
    }

    public Float getSimilarity() {
        return similarity;
    }

    public void setSimilarity(Float similarity) {
        this.similarity = similarity;
    }

    public String getRecognitionTime() {
        return recognitionTime;
    }

    public void setRecognitionTime(String recognitionTime) {
        this.recognitionTime = recognitionTime;
    }

    public Integer getBaseRecognitionCount() {
        return baseRecognitionCount;
    }

    public void setBaseRecognitionCount(Integer baseRecognitionCount) {
        this.baseRecognitionCount = baseRecognitionCount;
    }

    public Long getRecognitionDuration() {
        return recognitionDuration;
    }

    public void setRecognitionDuration(Long recognitionDuration) {
        this.recognitionDuration = recognitionDuration;
    }

    public String getRegisteredFaceImageId() {
        return registeredFaceImageId;
    }

    public void setRegisteredFaceImageId(String registeredFaceImageId) {
        this.registeredFaceImageId = registeredFaceImageId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * insertRecognitionRecord skips any record whose value here TextUtils.isNull flags, so this
     * must be set before storing.
     */
    public String getPersonnelId() {
        return personnelId;
    }

    public void setPersonnelId(String personnelId) {
        this.personnelId = personnelId;
    }

    /**
     * Boxes the primitive field, so it never returns null.
     */
    public Boolean isUploadStatus() {
        return uploadStatus;
    }

    /**
     * A null argument throws NullPointerException when it is unboxed into the primitive field.
     */
    public void setUploadStatus(Boolean uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
