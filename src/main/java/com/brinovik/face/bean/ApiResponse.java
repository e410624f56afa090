package com.brinovik.face.bean;

/**
 * Response of the face server: code 200 means success, msg explains a failure.
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
