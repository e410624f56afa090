/*
 * Serializable record of one registered face: user id and name, org and department ids, a facial
 * string, an autograph string and two feature arrays.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;

public class FaceRegisterInfo implements Serializable {
    private String id;
    private String name;
    private String userName;
    private String orgId;
    private String departId;
    private String facial;
    private String autograph;
    /**
     * Two feature forms, bytes and floats, set independently; serialization carries both arrays
     * with the rest.
     */
    private byte[] featureData;
    private float[] featureSeeta;

    public String getId() { return id; }
    public String getUserName() { return userName; }
    public String getOrgId() { return orgId; }
    public String getDepartId() { return departId; }
    public String getFacial() { return facial; }

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public void setDepartId(String departId) { this.departId = departId; }
    public void setFacial(String facial) { this.facial = facial; }
    public void setAutograph(String autograph) { this.autograph = autograph; }
    /**
     * The array reference is stored as given, so later changes the caller makes to that array show
     * through this object.
     */
    public void setFeatureData(byte[] featureData) { this.featureData = featureData; }
    public void setFeatureSeeta(float[] featureSeeta) { this.featureSeeta = featureSeeta; }
}
