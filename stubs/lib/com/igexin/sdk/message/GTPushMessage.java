// Stand-in for the Getui push SDK (com.igexin.sdk): fields common to pushed messages.
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * Serializable holder of a pushed message's ids; only taskId and messageId have setters.
 */
public class GTPushMessage implements Serializable {
    private String appid;
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
