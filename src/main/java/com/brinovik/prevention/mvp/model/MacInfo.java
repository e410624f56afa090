/*
 * Mutable data holder for one device record. It holds identifiers (building, floor, MAC), integer
 * position, type and status codes, a longitude/latitude pair of doubles, and a millisecond
 * timestamp. It also holds an online flag, battery and work-status values, and two fields typed as
 * Object. Each field has a plain getter and setter with no validation or conversion. Any value,
 * including null for the String and Object fields, is stored as given.
 */
package com.brinovik.prevention.mvp.model;

public class MacInfo {

    private String buildId;
    private String floorNo;
    /**
     * Primitive fields start at 0, 0.0 or false until a setter runs, so an unset value cannot be
     * told apart from a real zero or false.
     */
    private int locationType;
    private int status;
    private String mac;
    /**
     * Plain ints with no unit conversion; a negative value passes through unchanged.
     */
    private int xMillimeter;
    private int yMillimeter;
    private int zMillimeter;
    private double longitude;
    private double latitude;
    /**
     * A long, so values above Integer.MAX_VALUE (2147483647), such as 3000000000, fit without
     * overflow.
     */
    private long timestampMillisecond;
    private boolean online;
    private int battery;
    private int workStatus;
    /**
     * Typed as Object, so callers must check and cast whatever was stored before using it.
     */
    private Object errorMsg;
    private Object userId;

    public int getBattery() {
        return battery;
    }

    public String getBuildId() {
        return buildId;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMac() {
        return mac;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestampMillisecond() {
        return timestampMillisecond;
    }

    public Object getUserId() {
        return userId;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public int getXMillimeter() {
        return xMillimeter;
    }

    public int getYMillimeter() {
        return yMillimeter;
    }

    public int getZMillimeter() {
        return zMillimeter;
    }

    /**
     * Boolean accessor follows the is-prefix form, unlike the get-prefixed accessors of the other
     * fields.
     */
    public boolean isOnline() {
        return online;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestampMillisecond(long timestampMillisecond) {
        this.timestampMillisecond = timestampMillisecond;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public void setXMillimeter(int xMillimeter) {
        this.xMillimeter = xMillimeter;
    }

    public void setYMillimeter(int yMillimeter) {
        this.yMillimeter = yMillimeter;
    }

    public void setZMillimeter(int zMillimeter) {
        this.zMillimeter = zMillimeter;
    }
}
