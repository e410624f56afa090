/*
 * Generic reply with a code, a message and typed data, as getChallenge returns; unset fields read
 * null.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    private Integer code;
    private String msg;
    private T data;

    public Integer getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
