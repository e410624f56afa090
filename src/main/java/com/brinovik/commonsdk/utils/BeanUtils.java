/*
 * Copies lists by a Java serialization round-trip and converts untyped lists to typed ones by a
 * fastjson round-trip.
 */
package com.brinovik.commonsdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * BeanUtils工具类
 */
public class BeanUtils {

    /**
     * 深度拷贝
     * @param src
     * @param <E>
     * @return
     */
    public static   <E> List<E> deepCopy(List<E> src) {
        // The whole list is written to bytes and read back as new objects, so the list and every
        // element must be Serializable, or the copy fails.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            List<E> dest = (List<E>) in.readObject();
            return dest;
        } catch (Exception e) {
            // On any failure an unchecked exception is thrown, carrying the original cause.
            e.printStackTrace();
            throw new IllegalStateException("Deep copy failed", e);
        }
    }

    /**
     * 集合强转
     * @param obj Object list
     * @param clazz 任意实体类
     * @param <T>
     * @return
     */
    public static <T> List<T> castList(Object obj, Class<T> clazz) {
        List<T> result = new ArrayList<T>();
        if(obj instanceof List<?>)
        {
            for (Object o : (List<?>) obj)
            {
                // Each element becomes JSON and is parsed as clazz, so values carry over only
                // where JSON keys match clazz properties.
                String s = JSON.toJSONString(o);
                result.add(JSONObject.parseObject(s,clazz));
            }
            return result;
        }
        // Any non-list input, null included, gives null; a list, even an empty one, gives a new
        // ArrayList.
        return null;
    }
}
