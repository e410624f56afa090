/*
 * Plain holder for one user and organisation pairing from the face server, with getters and
 * setters for every field and one derived check on device registration that reads the tri-state
 * deviceReg.
 */
package com.brinovik.face.bean;

/**
 * A user as the face server knows it, one per organisation the user belongs to. deviceReg tells
 * whether this device is registered for the user; null means not reported.
 */
public class UserInfo {
    private String id;
    private String name;
    private String userName;
    private String autograph;
    private String facial;
    private String departId;
    private String departName;
    private String orgId;
    private String orgName;
    private String type;
    private String deviceId;
    /**
     * Boxed so it can hold three states: registered, not registered, or not reported (null).
     */
    private Boolean deviceReg;
    /**
     * Selection flag with no link to the other fields; it defaults to false.
     */
    private boolean select;

    /**
     * True when the server reports that this device is not yet registered for the user.
     */
    public boolean needsDeviceRegister() {
        // Boolean.FALSE.equals never unboxes, so null and TRUE both give false and only FALSE
        // gives true.
        return Boolean.FALSE.equals(deviceReg);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getFacial() {
        return facial;
    }

    public void setFacial(String facial) {
        this.facial = facial;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * May return null; unboxing it straight into a boolean would throw a NullPointerException, so
     * needsDeviceRegister is the null-tolerant test.
     */
    public Boolean getDeviceReg() {
        return deviceReg;
    }

    /**
     * Passing null sets the not-reported state, which needsDeviceRegister treats as no
     * registration needed.
     */
    public void setDeviceReg(Boolean deviceReg) {
        this.deviceReg = deviceReg;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
