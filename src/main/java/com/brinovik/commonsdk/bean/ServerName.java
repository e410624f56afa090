/*
 * Pairs a language key with a text value; ServerBean keeps a list of these as its name.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;

public class ServerName implements Serializable {
    private String language;
    private String value;

    public String getLanguage() { return language; }
    public String getValue() { return value; }

    public void setLanguage(String language) { this.language = language; }
    public void setValue(String value) { this.value = value; }
}
