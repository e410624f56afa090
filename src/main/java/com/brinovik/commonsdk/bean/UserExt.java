/*
 * Serializable holder of an avatar and a password; only avatar has a setter, so password stays
 * null unless serialization or reflection fills it.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;

public class UserExt implements Serializable {
    private String avatar;
    private String password;

    public String getAvatar() { return avatar; }
    public String getPassword() { return password; }

    public void setAvatar(String avatar) { this.avatar = avatar; }
}
