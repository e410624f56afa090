/*
 * Holds one gateway message with fields named exactly like the gateway's upper-case JSON keys, so
 * readers match key to field without renames. Every value is kept as the gateway's raw text except
 * IS_READ.
 */
package com.brinovik.prevention.mvp.model.entity;

import java.io.Serializable;

/**
 * One message of the message gateway. The gateway names its keys in upper case (ID, TITLE,
 * CREATE_TIME, ...); the fields carry the same names, so Gson and fastjson both map them.
 */
public class MessageBean implements Serializable {
    private String ID;
    private String TITLE;
    private String CONTENT;
    /**
     * Left as text. Nothing here parses or checks the date format.
     */
    private String CREATE_TIME;
    private String URL;
    /**
     * A primitive int, so a message whose JSON lacks IS_READ reads as 0, the same value the
     * gateway uses for an unread message if it follows that convention. The only non-string field.
     */
    private int IS_READ;
    private String SEND_USER;
    /**
     * Raw string. Any structure inside it is decoded by whoever reads it.
     */
    private String EXTENDED_PARAM;
    private String BUSINESS_TYPE;

    public String getID() { return ID; }
    public String getTITLE() { return TITLE; }
    public String getCONTENT() { return CONTENT; }
    public String getCREATE_TIME() { return CREATE_TIME; }
    public String getURL() { return URL; }
    public int getIS_READ() { return IS_READ; }
    public String getSEND_USER() { return SEND_USER; }
    public String getEXTENDED_PARAM() { return EXTENDED_PARAM; }
    public String getBUSINESS_TYPE() { return BUSINESS_TYPE; }

    public void setID(String ID) { this.ID = ID; }
    public void setTITLE(String TITLE) { this.TITLE = TITLE; }
    public void setCONTENT(String CONTENT) { this.CONTENT = CONTENT; }
    public void setCREATE_TIME(String CREATE_TIME) { this.CREATE_TIME = CREATE_TIME; }
    public void setURL(String URL) { this.URL = URL; }
    public void setIS_READ(int IS_READ) { this.IS_READ = IS_READ; }
    public void setSEND_USER(String SEND_USER) { this.SEND_USER = SEND_USER; }
    public void setEXTENDED_PARAM(String EXTENDED_PARAM) { this.EXTENDED_PARAM = EXTENDED_PARAM; }
    public void setBUSINESS_TYPE(String BUSINESS_TYPE) { this.BUSINESS_TYPE = BUSINESS_TYPE; }
}
