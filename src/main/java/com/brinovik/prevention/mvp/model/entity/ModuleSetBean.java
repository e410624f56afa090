package com.brinovik.prevention.mvp.model.entity;

/**
 * One section of the home screen and whether it is shown.
 */
public class ModuleSetBean {
    private String name;
    private boolean open;

    public ModuleSetBean(String name, boolean open) {
        this.name = name;
        this.open = open;
    }

    public String getName() { return name; }
    public boolean isOpen() { return open; }
}
