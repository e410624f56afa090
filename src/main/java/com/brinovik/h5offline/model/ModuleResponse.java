/*
 * Holds a module response whose string-map payload counts as successful only when the code equals
 * 200.
 */
package com.brinovik.h5offline.model;

import java.util.Map;

public class ModuleResponse {
    private int code;
    private String msg;
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
