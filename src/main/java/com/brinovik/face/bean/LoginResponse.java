/*
 * Converts the shared LoginInfo into a face-side copy, rebuilding the nested company tree and the
 * relation list as local types. from is the only place the fields are set; everything else only
 * reads them. getToken turns the raw token into an Authorization value, and the company and
 * relation lists keep null apart from empty.
 */
package com.brinovik.face.bean;

import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserRelation;

import java.util.ArrayList;
import java.util.List;

/**
 * The face screens' view of a login result. Without a token, company or relations tell which
 * organisation a second login must name.
 */
public class LoginResponse {
    private String access_token;
    private String msg;
    private List<Company> company;
    private List<Relation> relations;

    /**
     * Copies the login info; a null info gives an empty response (no token).
     */
    public static LoginResponse from(LoginInfo loginInfo) {
        LoginResponse response = new LoginResponse();
        // A null login info still gives an object, so callers can test getToken for null instead
        // of the response.
        if (loginInfo == null) {
            return response;
        }
        response.access_token = loginInfo.getAccess_token();
        response.msg = loginInfo.getMsg();
        // A null company list stays null; an empty one becomes an empty list.
        response.company = Company.from(loginInfo.getCompany());
        List<UserRelation> userRelations = loginInfo.getRelations();
        // Relations stay null when the source has none; otherwise they keep the source's order.
        if (userRelations != null) {
            response.relations = new ArrayList<>();
            for (UserRelation userRelation : userRelations) {
                response.relations.add(Relation.from(userRelation));
            }
        }
        return response;
    }

    public String getAccess_token() {
        return access_token;
    }

    /**
     * The whole Authorization value, "Bearer <access_token>"; null without a token.
     */
    public String getToken() {
        // An empty token counts as missing; "abc" gives "Bearer abc".
        if (access_token == null || access_token.isEmpty()) {
            return null;
        }
        return "Bearer " + access_token;
    }

    public String getMsg() {
        return msg;
    }

    public List<Company> getCompany() {
        return company;
    }

    public List<Relation> getRelations() {
        return relations;
    }

    public static class Company {
        private String id;
        private String orgId;
        private List<Company> children;

        /**
         * Copies the tree depth first; each child list is converted by this same method, so a
         * leaf's null children stay null.
         */
        static List<Company> from(List<LoginInfo.Company> companies) {
            if (companies == null) {
                return null;
            }
            List<Company> list = new ArrayList<>();
            for (LoginInfo.Company source : companies) {
                Company company = new Company();
                company.id = source.getId();
                company.orgId = source.getOrgId();
                company.children = from(source.getChildren());
                list.add(company);
            }
            return list;
        }

        public String getId() {
            return id;
        }

        public String getOrgId() {
            return orgId;
        }

        public List<Company> getChildren() {
            return children;
        }
    }

    public static class Relation {
        private String type;
        private String accountId;
        private String unitId;

        /**
         * Expects a non-null relation and copies its three fields one to one.
         */
        static Relation from(UserRelation userRelation) {
            Relation relation = new Relation();
            relation.type = userRelation.getType();
            relation.accountId = userRelation.getAccountId();
            relation.unitId = userRelation.getUnitId();
            return relation;
        }

        public String getType() {
            return type;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getUnitId() {
            return unitId;
        }
    }
}
