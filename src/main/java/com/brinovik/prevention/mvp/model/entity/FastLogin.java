package com.brinovik.prevention.mvp.model.entity;

/**
 * One quick-login choice (face or fingerprint): its type key, label, icon and whether it is chosen.
 */
public class FastLogin {
    private String type;
    private String name;
    private int resId;
    private boolean select;

    public FastLogin(String type, String name, int resId, boolean select) {
        this.type = type;
        this.name = name;
        this.resId = resId;
        this.select = select;
    }

    public String getType() { return type; }
    public String getName() { return name; }
    public int getResId() { return resId; }
    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }
}
