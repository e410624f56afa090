package com.brinovik.prevention.mvp.model.entity;

import java.util.Objects;

/**
 * A module on the module management screen: the URL it opens, its name and icon, and whether it is
 * among the common modules.
 */
public class Module {
    private String id;
    private String parentId;
    private String url;
    private String name;
    private int icon;
    private boolean added;

    public Module() {
    }

    public Module(String url, String name, int icon) {
        this.url = url;
        this.name = name;
        this.icon = icon;
    }

    public String getId() { return id; }
    public String getParentId() { return parentId; }
    public String getUrl() { return url; }
    public String getName() { return name; }
    public int getIcon() { return icon; }
    public boolean isAdded() { return added; }

    public void setId(String id) { this.id = id; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public void setUrl(String url) { this.url = url; }
    public void setName(String name) { this.name = name; }
    public void setIcon(int icon) { this.icon = icon; }
    public void setAdded(boolean added) { this.added = added; }

    /** The same module: same id and URL (the added flag is not part of it). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Module)) return false;
        Module other = (Module) o;
        return Objects.equals(id, other.id) && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, url);
    }
}
