/*
 * Models one node of the menu tree. JSON readers fill it through the default constructor and
 * setters, and children nest the same type to any depth. Built-in menus are made through the
 * three-argument constructor, which sets only path, name and localIcon. It is Serializable, so it
 * can be passed whole along with its nested children and space.
 */
package com.brinovik.prevention.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One menu of the menu tree (also a space or a built-in menu with a local icon). Read from the
 * server's JSON by Gson and fastjson, so it keeps a default constructor and setters.
 */
public class HomeMenuBean implements Serializable {
    private String id;
    private String name;
    private String path;
    private String code;
    private String parentId;
    private String type;
    private String appIcon;
    /**
     * An int resource id for built-in menus. Menus read from JSON leave it at 0 unless the JSON
     * carries it.
     */
    private int localIcon;
    private String menuType;
    /**
     * Kept as the server's string, not a boolean, so callers compare text.
     */
    private String isShow;
    private String moduleParam;
    private SpaceListDTO spaceListDTO;
    /**
     * Null when the JSON has no children key. A leaf can therefore have either null or an empty
     * list.
     */
    private List<HomeMenuBean> children;
    /**
     * Stored separately and never derived from children. Setting one does not update the other.
     */
    private boolean hasChild;

    public HomeMenuBean() {
    }

    /**
     * id, code, children, spaceListDTO and the rest stay null, and hasChild stays false.
     */
    public HomeMenuBean(String path, String name, int localIcon) {
        this.path = path;
        this.name = name;
        this.localIcon = localIcon;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPath() { return path; }
    public String getCode() { return code; }
    public String getParentId() { return parentId; }
    public String getType() { return type; }
    public String getAppIcon() { return appIcon; }
    public int getLocalIcon() { return localIcon; }
    public String getMenuType() { return menuType; }
    public String getIsShow() { return isShow; }
    public String getModuleParam() { return moduleParam; }
    public SpaceListDTO getSpaceListDTO() { return spaceListDTO; }
    public List<HomeMenuBean> getChildren() { return children; }
    public boolean isHasChild() { return hasChild; }

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setPath(String path) { this.path = path; }
    public void setCode(String code) { this.code = code; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public void setType(String type) { this.type = type; }
    public void setAppIcon(String appIcon) { this.appIcon = appIcon; }
    public void setLocalIcon(int localIcon) { this.localIcon = localIcon; }
    public void setMenuType(String menuType) { this.menuType = menuType; }
    public void setIsShow(String isShow) { this.isShow = isShow; }
    public void setModuleParam(String moduleParam) { this.moduleParam = moduleParam; }
    public void setSpaceListDTO(SpaceListDTO spaceListDTO) { this.spaceListDTO = spaceListDTO; }
    public void setChildren(List<HomeMenuBean> children) { this.children = children; }
    public void setHasChild(boolean hasChild) { this.hasChild = hasChild; }
}
