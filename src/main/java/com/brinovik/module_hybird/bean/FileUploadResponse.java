package com.brinovik.module_hybird.bean;

import java.io.Serializable;

/**
 * The server's answer to a file upload: code 200 on success, msg, and the stored file's data.
 */
public class FileUploadResponse implements Serializable {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
