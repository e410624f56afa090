package com.brinovik.prevention.mvp.model.entity;

import java.util.List;

/**
 * A group of modules under one title (one tab on the module management screen).
 */
public class ModuleParent {
    private String title;
    private List<Module> modules;
    private boolean select;

    public String getTitle() { return title; }
    public List<Module> getModules() { return modules; }
    public boolean isSelect() { return select; }

    public void setTitle(String title) { this.title = title; }
    public void setModules(List<Module> modules) { this.modules = modules; }
    public void setSelect(boolean select) { this.select = select; }
}
