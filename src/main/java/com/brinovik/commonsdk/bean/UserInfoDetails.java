/*
 * Serializable tree of a user's account data. The top object holds an orgId string, one UserBean,
 * UnitBean, CompanyBean and ExtBean, and lists of FaceBean, Relation and PostBean entries, all
 * nested static classes below. Every part is a plain field with a getter and setter, so whatever
 * serializer or caller builds the tree fills it field by field. Any part may be null until it is
 * set.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoDetails implements Serializable {
    private String orgId;
    /**
     * The type is the nested UserInfoDetails.UserBean, which hides the empty top-level UserBean of
     * the same package; code outside this class must qualify the name to reach this one.
     */
    private UserBean user;
    private UnitBean unit;
    private CompanyBean company;
    private ExtBean ext;
    /**
     * A list, so one user may carry several face records; it stays null until setFace is called.
     */
    private List<FaceBean> face;
    private List<Relation> relations;
    /**
     * Declared as ArrayList rather than List, so setPost accepts only an ArrayList and getPost
     * hands back the very instance that was stored.
     */
    private ArrayList<PostBean> post;

    public String getOrgId() { return orgId; }
    public UserBean getUser() { return user; }
    public UnitBean getUnit() { return unit; }
    public CompanyBean getCompany() { return company; }
    public ExtBean getExt() { return ext; }
    public List<FaceBean> getFace() { return face; }
    public List<Relation> getRelations() { return relations; }
    public ArrayList<PostBean> getPost() { return post; }

    public void setOrgId(String orgId) { this.orgId = orgId; }
    public void setUser(UserBean user) { this.user = user; }
    public void setUnit(UnitBean unit) { this.unit = unit; }
    public void setCompany(CompanyBean company) { this.company = company; }
    public void setExt(ExtBean ext) { this.ext = ext; }
    public void setFace(List<FaceBean> face) { this.face = face; }
    public void setRelations(List<Relation> relations) { this.relations = relations; }
    public void setPost(ArrayList<PostBean> post) { this.post = post; }

    /**
     * Core account fields of the user; every one is a string, id and type included, so no number
     * parsing happens in this class.
     */
    public static class UserBean implements Serializable {
        private String id;
        private String userName;
        private String realName;
        private String userCode;
        private String type;
        /**
         * A plain string with no link to the unit field; matching it to UnitBean.id is left to
         * callers.
         */
        private String unitId;
        private String phone;

        public String getId() { return id; }
        public String getUserName() { return userName; }
        public String getRealName() { return realName; }
        public String getUserCode() { return userCode; }
        public String getType() { return type; }
        public String getUnitId() { return unitId; }
        public String getPhone() { return phone; }

        public void setId(String id) { this.id = id; }
        public void setUserName(String userName) { this.userName = userName; }
        public void setRealName(String realName) { this.realName = realName; }
        public void setUserCode(String userCode) { this.userCode = userCode; }
        public void setType(String type) { this.type = type; }
        public void setUnitId(String unitId) { this.unitId = unitId; }
        public void setPhone(String phone) { this.phone = phone; }
    }

    /**
     * Holds both unitName and shortName, so a display can choose the long or short form.
     */
    public static class UnitBean implements Serializable {
        private String id;
        private String unitName;
        private String shortName;
        private String unitCode;

        public String getId() { return id; }
        public String getUnitName() { return unitName; }
        public String getShortName() { return shortName; }
        public String getUnitCode() { return unitCode; }

        public void setId(String id) { this.id = id; }
        public void setUnitName(String unitName) { this.unitName = unitName; }
        public void setShortName(String shortName) { this.shortName = shortName; }
        public void setUnitCode(String unitCode) { this.unitCode = unitCode; }
    }

    /**
     * Has only an id and a name; the name lives in a field called unitName, the same field name
     * UnitBean uses.
     */
    public static class CompanyBean implements Serializable {
        private String id;
        private String unitName;

        public String getId() { return id; }
        public String getUnitName() { return unitName; }

        public void setId(String id) { this.id = id; }
        public void setUnitName(String unitName) { this.unitName = unitName; }
    }

    /**
     * Avatar and autograph strings; FaceBean has its own autograph field, separate from this one.
     */
    public static class ExtBean implements Serializable {
        private String avatar;
        private String autograph;

        public String getAvatar() { return avatar; }
        public String getAutograph() { return autograph; }

        public void setAvatar(String avatar) { this.avatar = avatar; }
        public void setAutograph(String autograph) { this.autograph = autograph; }
    }

    /**
     * One face record; every field, updateDate included, is a string, so no date parsing or
     * feature decoding happens in this class.
     */
    public static class FaceBean implements Serializable {
        private String facial;
        private String autograph;
        private String feature;
        private String featureSeeta;
        private String updateDate;

        public String getFacial() { return facial; }
        public String getAutograph() { return autograph; }
        public String getFeature() { return feature; }
        public String getFeatureSeeta() { return featureSeeta; }
        public String getUpdateDate() { return updateDate; }

        public void setFacial(String facial) { this.facial = facial; }
        public void setAutograph(String autograph) { this.autograph = autograph; }
        public void setFeature(String feature) { this.feature = feature; }
        public void setFeatureSeeta(String featureSeeta) { this.featureSeeta = featureSeeta; }
        public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
    }

    /**
     * Same five string fields as the top-level UserRelation, minus its select flag; the two types
     * are unrelated, so turning one into the other means copying field by field.
     */
    public static class Relation implements Serializable {
        private String unitId;
        private String unitName;
        private String accountId;
        private String accountName;
        private String type;

        public String getUnitId() { return unitId; }
        public String getUnitName() { return unitName; }
        public String getAccountId() { return accountId; }
        public String getAccountName() { return accountName; }
        public String getType() { return type; }

        public void setUnitId(String unitId) { this.unitId = unitId; }
        public void setUnitName(String unitName) { this.unitName = unitName; }
        public void setAccountId(String accountId) { this.accountId = accountId; }
        public void setAccountName(String accountName) { this.accountName = accountName; }
        public void setType(String type) { this.type = type; }
    }

    /**
     * Wraps a single postName; the post list holds these.
     */
    public static class PostBean implements Serializable {
        private String postName;

        public String getPostName() { return postName; }

        public void setPostName(String postName) { this.postName = postName; }
    }

    /**
     * Wraps a single roleName; unlike the other nested classes, no field of UserInfoDetails is
     * typed with it.
     */
    public static class RoleBean implements Serializable {
        private String roleName;

        public String getRoleName() { return roleName; }

        public void setRoleName(String roleName) { this.roleName = roleName; }
    }
}
