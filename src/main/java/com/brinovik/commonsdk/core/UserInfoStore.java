/*
 * Keeps the signed-in user's login result, profile details, companies, relations and face
 * registration in one process-wide instance, and mirrors most of them into SharedPrefs so they
 * outlive the process. setLoginInfos marks the selected relation and company, clears cached face
 * data when the username changes, and queues JSON writes on a single-thread executor. getLoginInfo
 * and getCompanies rebuild their fields from that JSON when the fields are null.
 * setUserInfoDetails derives a FaceRegisterInfo and writes profile keys, and clear drops the
 * cached fields and the stored JSON.
 */
package com.brinovik.commonsdk.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.bean.FaceRegisterInfo;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserExt;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.bean.UserRelation;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.commonsdk.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.LogHelper;
import app.base.SharedPrefs;

public class UserInfoStore {

    /**
     * Null until set or after clear, in which case getLoginInfo parses it back from the
     * login_user_info preference.
     */
    private LoginInfo loginInfo;

    private UserInfoDetails userInfoDetails;
    private UserExt userExt;
    private List<LoginInfo.Company> companies;
    private List<UserRelation> relations;
    private FaceRegisterInfo faceRegisterInfo;
    /**
     * Filled lazily from the first face entry of the details; setFaceUpdatetime writes to both
     * places.
     */
    private String faceUpdatetime;//人脸已经上传的时间
    private final ExecutorService loginInfoWriter = Executors.newSingleThreadExecutor();

    public static UserInfoStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserInfoStore() {
    }

    /**
     * Runs in order: relation selection, company selection, the face-cache reset on a username
     * change, the queued JSON write, the credential keys, and finally the field.
     */
    public void setLoginInfos(final LoginInfo loginInfo) {
        if (loginInfo != null) {
            if (loginInfo.getUserInfo() != null) {
                List<UserRelation> relations = loginInfo.getUserInfo().getRelations();
                if (relations != null && relations.size() > 0) {
                    for (UserRelation relation : relations) {
                        // A relation is selected when both its unit and account ids equal the
                        // user's, or when its unit id equals the user's account id; e.g. a user
                        // with account "7" selects a relation whose unit id is "7" whatever its
                        // account id.
                        if (!TextUtils.isEmpty(relation.getUnitId()) && relation.getUnitId().equals(loginInfo.getUserInfo().getUnitId())
                                && !TextUtils.isEmpty(relation.getAccountId()) &&
                                relation.getAccountId().equals(loginInfo.getUserInfo().getAccountId())) {
                            relation.setSelect(true);
                        } else if (!TextUtils.isEmpty(relation.getUnitId()) && relation.getUnitId().equals(loginInfo.getUserInfo().getAccountId())) {
                            relation.setSelect(true);
                        } else {
                            relation.setSelect(false);
                        }
                        setRelations(loginInfo.getUserInfo().getRelations());
                    }
                }
            }

            List<LoginInfo.Company> companies = loginInfo.getCompany();
            if (companies != null && companies.size() > 0) {
                // unitid is written by setUserInfoDetails, so before details have ever been stored
                // it may be empty and the match falls back to cbsOrgId alone.
                String cbsOrgId = SharedPrefs.getStringValue("cbsOrgId");
                String unitid = SharedPrefs.getStringValue("unitid");
                for (LoginInfo.Company company : companies) {
                    if (selectCompanyByOrgId(company, cbsOrgId, unitid)) {
                        company.setSelect(true);
                    } else {
                        company.setSelect(false);
                    }
                }
                setCompanies(companies);
            }

            //判断账号是否有切换，如果有切换将人脸缓存清空
            String username = SharedPrefs.getStringValue("username");
            // On the very first login the stored username is empty, so the face keys are removed
            // then as well.
            if (loginInfo.getUserInfo() != null &&
                    !TextUtils.isEmpty(loginInfo.getUserInfo().getUsername()) &&
                    !loginInfo.getUserInfo().getUsername().equals(username)) {
                //清空缓存的人脸信息
                SharedPrefs.putStringValue("username", loginInfo.getUserInfo().getUsername());
                SharedPrefs.removeValue("face_has_exist");
                SharedPrefs.removeValue("login_face_data");
            }

            // All calls share one executor, so writes from back-to-back calls land in order.
            // Readers within this process use the field set below, not this write.
            loginInfoWriter.execute(new Runnable() {
                @Override
                public void run() {
                    SharedPrefs.putStringValue("login_user_info", JSON.toJSONString(loginInfo));
                }
            });
        }

        // When loginInfo is null the first dereference throws, the catch logs it, and the field
        // below is still set to null.
        try {
            String token = loginInfo.getAccess_token();
            String userId = loginInfo.getUserInfo().getId();
            String accountId = loginInfo.getUserInfo().getAccountId();

            SharedPrefs.putStringValue("token", token);
            SharedPrefs.putStringValue("user_id", userId);
            SharedPrefs.putStringValue("account_id", accountId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.loginInfo = loginInfo;
    }

    /**
     * Walks the company tree depth-first. With cbsOrgId "10" and unitid "11", a company "10"
     * matches only if a direct child has id "11", and a company "5" whose child is that "10"
     * matches through recursion. A node that matches the org id but lacks the unit child returns
     * false without searching deeper.
     */
    private boolean selectCompanyByOrgId(LoginInfo.Company company, String orgId, String unitid) {
        if (company == null) return false;
        if (!TextUtils.isEmpty(unitid) && unitid.equals(company.getId())) {
            return true;
        } else if (!TextUtils.isEmpty(orgId) && orgId.equals(company.getId())) {
            if (!TextUtils.isEmpty(unitid)) {
                if (company.getChildren() != null) {
                    for (LoginInfo.Company com : company.getChildren()) {
                        if (unitid.equals(com.getId())) {
                            return true;
                        }
                    }
                }
            } else {
                return true;
            }
        } else {
            if (company.getChildren() != null && !company.getChildren().isEmpty()) {
                for (LoginInfo.Company com : company.getChildren()) {
                    if (selectCompanyByOrgId(com, orgId, unitid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lazily restores the cached object from the JSON written by setLoginInfos; a parse failure is
     * logged and null is returned.
     */
    public LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            try {
                loginInfo = JSON.parseObject(SharedPrefs.getStringValue("login_user_info"), LoginInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loginInfo;
    }

    public UserInfoDetails getUserInfoDetails() {
        return userInfoDetails;
    }

    /**
     * The field is assigned and UserInfoNotifier called before any preference write. Every step
     * below is inside one catch, so details lacking a user or unit stop the remaining writes
     * without an error reaching the caller.
     */
    public void setUserInfoDetails(UserInfoDetails userInfoDetails) {
        this.userInfoDetails = userInfoDetails;
        UserInfoNotifier.notifyChanged();
        try {
            // Only the first face entry is used; with no faces the stored face JSON is removed
            // instead.
            if (userInfoDetails.getFace() != null && userInfoDetails.getFace().size() > 0) {
                UserInfoDetails.FaceBean faceBean = userInfoDetails.getFace().get(0);

                FaceRegisterInfo faceRegisterInfo = new FaceRegisterInfo();

                String name = userInfoDetails.getUser().getRealName();
                String id = userInfoDetails.getUser().getId();
                faceRegisterInfo.setName(name);
                faceRegisterInfo.setId(id);
                faceRegisterInfo.setFacial(faceBean.getFacial());
                faceRegisterInfo.setAutograph(faceBean.getAutograph());

                if (faceBean.getFeature() != null) {
                    String localFeature = faceBean.getFeature();
                    //根据json串自动拆箱成对象
                    byte[] fileGet = (byte[]) new Gson().fromJson(localFeature, byte[].class);
                    faceRegisterInfo.setFeatureData(fileGet);
                }

                if (faceBean.getFeatureSeeta() != null) {
                    String localFeature = faceBean.getFeatureSeeta();
                    //根据json串自动拆箱成对象
                    float[] fileGet = (float[]) new Gson().fromJson(localFeature, float[].class);
                    faceRegisterInfo.setFeatureSeeta(fileGet);
                }

                // Goes through setFaceRegisterInfo so face_has_exist is set true whenever the user
                // id is non-null.
                getInstance().setFaceRegisterInfo(faceRegisterInfo);
            } else {
                SharedPrefs.removeValue("user_face_json");
            }

            //设置用户签名
            if (userInfoDetails.getExt() != null) {
                UserInfoDetails.ExtBean ext = userInfoDetails.getExt();
                if (!TextUtils.isEmpty(ext.getAutograph())) {
                    SharedPrefs.putStringValue("user_sign", ext.getAutograph());
                }
            }

            SharedPrefs.putStringValue("userid", userInfoDetails.getUser().getId());
            SharedPrefs.putStringValue("realname", userInfoDetails.getUser().getRealName());
            SharedPrefs.putStringValue("usercode", userInfoDetails.getUser().getUserCode());
            SharedPrefs.putStringValue("unitname", userInfoDetails.getUnit().getUnitName());
            SharedPrefs.putStringValue("unitcode", userInfoDetails.getUnit().getUnitCode());
            SharedPrefs.putStringValue("avator", userInfoDetails.getExt() == null ? "" : userInfoDetails.getExt().getAvatar());
            // Falls back to the unit name when no company is present.
            SharedPrefs.putStringValue("companyname", userInfoDetails.getCompany() == null ? userInfoDetails.getUnit().getUnitName() : userInfoDetails.getCompany().getUnitName());
            SharedPrefs.putStringValue("accountId", userInfoDetails.getCompany() != null ? userInfoDetails.getCompany().getId() : "");

            String orgIdOld = SharedPrefs.getStringValue("user_orgId");
            String orgIdNew = userInfoDetails.getCompany() != null ? userInfoDetails.getCompany().getId() : "";

            LogHelper.info("userstore", "orgIdOld = " + orgIdOld + "orgIdNew = " + orgIdNew);

            // lastQueryFaceTime is cleared when no previous org was stored or the org changed,
            // e.g. "A" to "B"; "A" to "A" keeps it.
            if (!TextUtils.isEmpty(orgIdOld)) {
                if (!orgIdOld.equals(orgIdNew)) {
                    SharedPrefs.removeValue("lastQueryFaceTime");
                }
            } else {
                SharedPrefs.removeValue("lastQueryFaceTime");
            }

            SharedPrefs.putStringValue("user_orgId", orgIdNew);
            SharedPrefs.putStringValue("unitid", userInfoDetails.getUnit().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public List<LoginInfo.Company> getCompanies() {
        if (companies == null) {
            try {
                // Any failure, including a missing key, is swallowed and leaves the field null, so
                // the next call tries again.
                companies = JSON.parseArray(SharedPrefs.getStringValue("login_org_companys")).toJavaList(LoginInfo.Company.class);
            } catch (Exception e) {
            }
        }
        return companies;
    }

    /**
     * A null list is not persisted but still clears the field.
     */
    public void setCompanies(final List<LoginInfo.Company> companies) {
        if (companies != null) {
            loginInfoWriter.execute(new Runnable() {
                @Override
                public void run() {
                    SharedPrefs.putStringValue("login_org_companys", JSON.toJSONString(companies));
                }
            });
        }
        this.companies = companies;
    }

    public List<UserRelation> getRelations() {
        return relations;
    }

    public void setRelations(List<UserRelation> relations) {
        this.relations = relations;
    }

    /**
     * Never returns null; an empty instance is created and cached when none is set.
     */
    public FaceRegisterInfo getFaceRegisterInfo() {
        if (faceRegisterInfo == null) {
            faceRegisterInfo = new FaceRegisterInfo();
        }
        return faceRegisterInfo;
    }

    public void setFaceRegisterInfo(FaceRegisterInfo faceRegisterInfo) {
        this.faceRegisterInfo = faceRegisterInfo;
        if (faceRegisterInfo != null && faceRegisterInfo.getId() != null) {
            SharedPrefs.putBooleanValue("face_has_exist", true);
        } else {
            SharedPrefs.putBooleanValue("face_has_exist", false);
        }
    }

    /**
     * Builds a download URL from base_url, the stored signature file id and the token query;
     * returns "" when no signature is stored or on any exception.
     */
    public static String getSiginUrl() {
        try {
            String sign = SharedPrefs.getStringValue("user_sign");
            if (!TextUtils.isEmpty(sign)) {
                return SharedPrefs.getStringValue("base_url") + "/sys/file/download/" + sign + UrlUtils.getTokenQuery();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getFaceUpdatetime() {
        // Reads the first face entry of the current details and trims it; with no details or no
        // faces this throws to the caller.
        if (TextUtils.isEmpty(faceUpdatetime)) {
            faceUpdatetime = getInstance().getUserInfoDetails().getFace().get(0).getUpdateDate();
            faceUpdatetime = faceUpdatetime.trim();
        }
        return faceUpdatetime;
    }

    public void setFaceUpdatetime(String updatetime) {
        try {
            this.faceUpdatetime = updatetime;
            // Also updates the first face entry so later reads of the details agree; a missing
            // entry is caught and only the field keeps the value.
            getInstance().getUserInfoDetails().getFace().get(0).setUpdateDate(updatetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins non-empty post names with a full-width semicolon, e.g. "A", "", "B" gives "A；B"; a
     * null list or one with no names gives the none string.
     */
    public static String getPostStr(ArrayList<UserInfoDetails.PostBean> post) {
        if (post == null) return ContextHolder.getString2(R.string.none);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < post.size(); i++) {
            UserInfoDetails.PostBean p = post.get(i);
            if (TextUtils.isEmpty(p.getPostName())) continue;
            if (sb.length() > 0) {
                sb.append("；");
            }
            sb.append(p.getPostName());
        }
        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(ContextHolder.getString2(R.string.none));
        }
        return sb.toString();
    }


    /**
     * Removes the three preference keys and nulls every cached field, so later lazy getters read
     * from the emptied storage; token and profile keys are left in place.
     */
    public static void clear() {
        SharedPrefs.removeValue("login_org_companys");
        SharedPrefs.removeValue("login_user_info");
        SharedPrefs.removeValue("sp_unreade_msg");
        UserInfoStore.getInstance().userInfoDetails = null;
        UserInfoStore.getInstance().userExt = null;
        UserInfoStore.getInstance().companies = null;
        UserInfoStore.getInstance().loginInfo = null;
        UserInfoStore.getInstance().relations = null;
        UserInfoStore.getInstance().faceRegisterInfo = null;
        UserInfoStore.getInstance().faceUpdatetime = null;
    }

    /**
     * Class initialization runs once on first getInstance, so only one instance is created.
     */
    private abstract static class InstanceHolder {
        private static final UserInfoStore INSTANCE = new UserInfoStore();
    }

}
