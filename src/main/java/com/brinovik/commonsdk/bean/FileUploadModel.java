/*
 * Upload reply with a code, a message and a nested Data carrying an id; getData returns null when
 * no data was set.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;

public class FileUploadModel implements Serializable {
    private Integer code;
    private String msg;
    private Data data;

    public Integer getCode() { return code; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data implements Serializable {
        private String id;

        public String getId() { return id; }
    }
}
