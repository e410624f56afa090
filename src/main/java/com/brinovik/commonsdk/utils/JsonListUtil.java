/*
 * Converts each element of a list into an instance of the given class by serializing it to JSON
 * with fastjson and parsing it back; any non-list source returns null.
 */
package com.brinovik.commonsdk.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public abstract class JsonListUtil {


    public static  List convertList(Object source, Class clazz) {
        
        List list = new ArrayList();
        if(source instanceof List) {
            for(Object o1 : ((List) source)) {
                String j = JSON.toJSONString(o1);
                Object object = JSON.parseObject(j, clazz);
                list.add(object);
            }
            return list;
        }
        return null;
    }
}
