/*
 * Holds the login reply that AuthApi.login returns: token, status, code and message, the user, the
 * company tree and the user's relations. needSelectCompany decides from a company list whether the
 * user must choose among companies. Company nests itself through children, so the list forms a
 * tree of any depth; indent and select are plain values kept on each node.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;
import java.util.List;

public class LoginInfo implements Serializable {
    private String access_token;
    private String status;
    /**
     * Boxed: null when unset, so comparing it with an int unboxes and throws NullPointerException.
     */
    private Integer code;
    private String msg;
    private UserInfo userInfo;
    private List<Company> company;
    /**
     * Separate from the relations list inside userInfo; the two are set and read independently.
     */
    private List<UserRelation> relations;

    /**
     * True for more than one company, or for a single company with at least one child; null, empty
     * or one childless company give false. E.g. [A] with A.children=[B] gives true, [A] with
     * children null gives false, and [A, C] gives true without looking at children.
     */
    public static boolean needSelectCompany(List<Company> companys) {
        return companys != null && (companys.size() > 1
                || companys.size() == 1 && companys.get(0).getChildren() != null && !companys.get(0).getChildren().isEmpty());
    }

    public String getAccess_token() { return access_token; }
    public String getStatus() { return status; }
    public Integer getCode() { return code; }
    public String getMsg() { return msg; }
    public UserInfo getUserInfo() { return userInfo; }
    public List<Company> getCompany() { return company; }
    public List<UserRelation> getRelations() { return relations; }

    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public void setStatus(String status) { this.status = status; }
    public void setCode(Integer code) { this.code = code; }
    public void setMsg(String msg) { this.msg = msg; }
    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
    public void setCompany(List<Company> company) { this.company = company; }
    public void setRelations(List<UserRelation> relations) { this.relations = relations; }

    public static class UserInfo implements Serializable {
        private String id;
        private String username;
        private String userCode;
        private String unitId;
        private String accountId;
        private String orgName;
        private List<UserRelation> relations;

        public String getId() { return id; }
        public String getUsername() { return username; }
        public String getUserCode() { return userCode; }
        public String getUnitId() { return unitId; }
        public String getAccountId() { return accountId; }
        public String getOrgName() { return orgName; }
        public List<UserRelation> getRelations() { return relations; }

        public void setId(String id) { this.id = id; }
        public void setUsername(String username) { this.username = username; }
        public void setUserCode(String userCode) { this.userCode = userCode; }
        public void setUnitId(String unitId) { this.unitId = unitId; }
        public void setAccountId(String accountId) { this.accountId = accountId; }
        public void setOrgName(String orgName) { this.orgName = orgName; }
        public void setRelations(List<UserRelation> relations) { this.relations = relations; }
    }

    public static class Company implements Serializable {
        private String id;
        private String orgId;
        private String parentId;
        private String name;
        /**
         * Nested companies of the same type; null and empty both count as no children in
         * needSelectCompany.
         */
        private List<Company> children;
        /**
         * Start at 0 and false and change only through their setters.
         */
        private int indent;
        private boolean select;

        public String getId() { return id; }
        public String getOrgId() { return orgId; }
        public String getParentId() { return parentId; }
        public String getName() { return name; }
        public List<Company> getChildren() { return children; }
        public int getIndent() { return indent; }
        public boolean isSelect() { return select; }

        public void setId(String id) { this.id = id; }
        public void setOrgId(String orgId) { this.orgId = orgId; }
        public void setParentId(String parentId) { this.parentId = parentId; }
        public void setName(String name) { this.name = name; }
        public void setChildren(List<Company> children) { this.children = children; }
        public void setIndent(int indent) { this.indent = indent; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
