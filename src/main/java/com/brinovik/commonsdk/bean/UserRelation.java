/*
 * Serializable record linking a unit (unitId, unitName) to an account (accountId, accountName)
 * with a type string, plus a select flag that UserInfoDetails.Relation does not carry.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;

public class UserRelation implements Serializable {
    private String unitId;
    private String unitName;
    private String accountId;
    private String accountName;
    private String type;
    /**
     * Starts false; nothing in the class ties it to the other fields, so it changes only through
     * setSelect.
     */
    private boolean select;

    public String getUnitId() { return unitId; }
    public String getUnitName() { return unitName; }
    public String getAccountId() { return accountId; }
    public String getAccountName() { return accountName; }
    public String getType() { return type; }
    public boolean isSelect() { return select; }

    public void setUnitId(String unitId) { this.unitId = unitId; }
    public void setUnitName(String unitName) { this.unitName = unitName; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public void setType(String type) { this.type = type; }
    public void setSelect(boolean select) { this.select = select; }
}
