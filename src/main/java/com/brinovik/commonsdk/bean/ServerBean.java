/*
 * Serializable description of one selectable server: its URL, a list of ServerName entries that
 * give its name per language, and a selected flag.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;
import java.util.List;

public class ServerBean implements Serializable {
    private String url;
    private List<ServerName> name;
    private boolean selected;

    public ServerBean() {
    }

    /**
     * Leaves name null, so readers of getName must expect null until setName is called.
     */
    public ServerBean(String url, boolean selected) {
        this.url = url;
        this.selected = selected;
    }

    public String getUrl() { return url; }
    public List<ServerName> getName() { return name; }
    public boolean isSelected() { return selected; }

    public void setUrl(String url) { this.url = url; }
    public void setName(List<ServerName> name) { this.name = name; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
