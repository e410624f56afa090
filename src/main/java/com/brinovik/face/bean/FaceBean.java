/*
 * Holds one row of the local face table as plain fields, with an integer key and every other
 * column as text, including flag-like columns such as isEnable and isLock, whose text callers must
 * compare themselves.
 */
package com.brinovik.face.bean;

/**
 * A row of the local face table (face_tb).
 */
public class FaceBean {
    private int id;
    private String orgId;
    private String userName;
    private String userId;
    private String realName;
    private String userCode;
    /**
     * These columns have getters only, so no code in this class changes them after the bean is
     * filled.
     */
    private String isEnable;
    private String type;
    private String autograph;
    private String avatar;
    private String isLock;
    /**
     * Kept as the stored text, not parsed into a time.
     */
    private String createTime;
    private String facial;

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public String getType() {
        return type;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsLock() {
        return isLock;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFacial() {
        return facial;
    }

    public void setFacial(String facial) {
        this.facial = facial;
    }
}
