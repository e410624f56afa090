/*
 * Carries the module management screen's data as two lists, each with its own count. Nothing
 * computes the counts from the lists, so a caller filling it sets both.
 */
package com.brinovik.prevention.mvp.model.entity;

import java.util.List;

/**
 * What the module management screen shows: the common modules and all module groups, with counts.
 */
public class ManageData {
    /**
     * Independent of allModules.size(). For example, setAllModules with 3 groups leaves allCount
     * at 0 until setAllCount is called.
     */
    private int allCount;
    private List<ModuleParent> allModules;
    private int commonCount;
    private List<Module> commonModules;

    public int getAllCount() { return allCount; }
    public List<ModuleParent> getAllModules() { return allModules; }
    public int getCommonCount() { return commonCount; }
    public List<Module> getCommonModules() { return commonModules; }

    public void setAllCount(int allCount) { this.allCount = allCount; }
    public void setAllModules(List<ModuleParent> allModules) { this.allModules = allModules; }
    public void setCommonCount(int commonCount) { this.commonCount = commonCount; }
    public void setCommonModules(List<Module> commonModules) { this.commonModules = commonModules; }
}
