// Stand-in for the Getui push SDK (com.igexin.sdk): result of a command (10010 bind alias, 10011 unbind alias, ...).
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public int getAction() {
        return action;
    }
}
