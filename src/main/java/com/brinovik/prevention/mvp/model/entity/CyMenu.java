/*
 * Holds one menu visit as plain strings that are filled through setters. Only menuId, visitTime
 * and createtime can be read back, and createtime has a getter but no setter, so no code in this
 * class ever assigns it.
 */
package com.brinovik.prevention.mvp.model.entity;

/**
 * A recorded menu visit ("yyyy-MM-dd HH:mm:ss" times), sent to and read back from the visit list.
 */
public class CyMenu {
    private String menuId;
    private String menuName;
    private String type;
    private String userId;
    private String service;
    private String visitTime;
    /**
     * Not set by any method here, so it keeps whatever value a field-level JSON reader puts in it,
     * or null.
     */
    private String createtime;

    public String getMenuId() { return menuId; }
    public String getVisitTime() { return visitTime; }
    public String getCreatetime() { return createtime; }

    public void setMenuId(String menuId) { this.menuId = menuId; }
    public void setMenuName(String menuName) { this.menuName = menuName; }
    public void setType(String type) { this.type = type; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setService(String service) { this.service = service; }
    public void setVisitTime(String visitTime) { this.visitTime = visitTime; }
}
