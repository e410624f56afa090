// Stand-in for the Getui push SDK (com.igexin.sdk): result of binding an alias.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
