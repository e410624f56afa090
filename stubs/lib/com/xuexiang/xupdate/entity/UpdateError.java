// Stand-in for XUpdate (com.xuexiang.xupdate.entity.UpdateError): an update failure with its code.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {

    private final int mCode;

    public UpdateError(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "XUpdate Error Code:" + mCode + ", Detail Message:" + getMessage();
    }
}
