/*
 * Holds the current-user response (code, message and user details) and flattens those details into
 * UserInfo entries, one per department and organization pairing. toUserInfoList builds a default
 * entry from the user's own unit and company, plus one entry per relation through buildUserInfo.
 * It then drops entries whose department and organization ids repeat, keeping the first.
 */
package com.brinovik.face.bean;

import com.brinovik.commonsdk.bean.UserInfoDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class AppCurrentUserResponse {
    private int code;
    private String msg;
    private UserInfoDetails data;

    public int getCode() {
        return code;
    }

    public UserInfoDetails getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(UserInfoDetails data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    // 通用构建逻辑（支持可选的 relation）
    private static UserInfo buildUserInfo(UserInfoDetails.UserBean user,
                                          UserInfoDetails data,
                                          UserInfoDetails.UnitBean unit,
                                          UserInfoDetails.CompanyBean company,
                                          UserInfoDetails.Relation relation) {
        UserInfo info = new UserInfo();

        // 基础字段：用户信息和附加信息
        if (user != null) {
            info.setId(user.getId());
            info.setName(user.getRealName());
            info.setUserName(user.getUserName());
        }
        // A null ext gives an empty autograph; only the first face entry's facial value is used.
        info.setAutograph(data.getExt() == null  ? "" : data.getExt().getAutograph());

        info.setFacial( data.getFace() == null ||  data.getFace().isEmpty() ? "" : data.getFace().get(0).getFacial());

        if (relation != null) {
            // An EIC user with a non-null company takes the relation's account as department and
            // its unit as organization. This happens when the company's unit name equals the
            // relation's unit name, or when the account id starts with CTR. Every other case swaps
            // the two. Because && binds tighter than ||, the name test and the CTR test are
            // alternatives inside the brackets.
            boolean isEIC = relation != null && user != null && "EIC".equals(user.getType());
            if (isEIC && company != null && (company.getUnitName() != null && company.getUnitName().equals(relation.getUnitName()) || relation.getAccountId() != null && relation.getAccountId().startsWith("CTR"))) {
                info.setDepartId(relation.getAccountId());
                info.setDepartName(relation.getAccountName());
                info.setOrgId(relation.getUnitId());
                info.setOrgName(relation.getUnitName());
            } else {
                info.setDepartId(relation.getUnitId());
                info.setDepartName(relation.getUnitName());
                info.setOrgId(relation.getAccountId());
                info.setOrgName(relation.getAccountName());
            }
            info.setType(relation.getType());
        } else {
            // 使用 UnitBean 和 CompanyBean 直接数据
            if (unit != null) {
                info.setDepartId(unit.getId());
                info.setDepartName(unit.getUnitName() != null ? unit.getUnitName() : unit.getShortName());
            }
            if (company != null) {
                info.setOrgId(company.getId());
                info.setOrgName(company.getUnitName());
            }
            // An empty or null department or organization id falls back to the user's unitId, or
            // to an empty string when there is no user.
            if(info.getDepartId() == null || info.getDepartId().isEmpty()){
                info.setDepartId(user != null ? user.getUnitId() : "");
            }
            if(info.getOrgId() == null || info.getOrgId().isEmpty()){
                info.setOrgId(user != null ? user.getUnitId() : "");
            }
        }
        return info;
    }

    private static UserInfo buildDefaultUserInfo(UserInfoDetails.UserBean user,
                                                 UserInfoDetails data,
                                                 UserInfoDetails.UnitBean unit,
                                                 UserInfoDetails.CompanyBean company) {
        return buildUserInfo(user, data, unit, company, null);
    }
    /**
     * Returns a stateful filter that keeps an element only the first time its key is seen,
     * compared with equals. Each call makes a new set, and one predicate remembers keys across
     * every stream it filters.
     */
    public static <T> Predicate<T> distinctByKey(Function<? super T,?> keyExtractor){
        Set<Object> seen = ConcurrentHashMap.newKeySet();
        return t -> seen.add(keyExtractor.apply(t));
    }

    // 核心转换逻辑
    public static List<UserInfo> toUserInfoList(UserInfoDetails data) {
        List<UserInfo> list = new ArrayList<>();
        // A null response gives an empty list. A null user still yields one entry per relation,
        // with the user fields left unset.
        if (data == null) return list;

        UserInfoDetails.UserBean user = data.getUser();
        UserInfoDetails.CompanyBean company = data.getCompany();
        UserInfoDetails.UnitBean unit = data.getUnit();

        // 添加默认 UserInfo（如果 user 存在）
        if (user != null) {
            UserInfo defaultInfo = buildDefaultUserInfo(user, data, unit, company);
            list.add(defaultInfo);
        }

        // 遍历 relations
        if (data.getRelations() != null && !data.getRelations().isEmpty()) {
            for (UserInfoDetails.Relation relation : data.getRelations()) {
                UserInfo relationInfo = buildUserInfo(user, data, unit, company, relation);
                list.add(relationInfo);
            }
        } else if (user != null) {
            // 没有 relations 时再添加默认信息，重复项由下方去重过滤
            list.add(buildDefaultUserInfo(user, data, unit, company));
        }

        // The key joins departId and orgId with ||, and a null id concatenates as the text null.
        // With no relations, the two identical default entries share one key and only one
        // survives; a relation whose ids match the default's is dropped too.
        return list.stream().filter(AppCurrentUserResponse.distinctByKey(userInfo -> userInfo.getDepartId() + "||" + userInfo.getOrgId()))
                .collect(Collectors.toList());
    }
}
