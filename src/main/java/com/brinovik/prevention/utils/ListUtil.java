/*
 * Deep-copies a list by serializing it to an in-memory byte array and reading it back. The copy
 * shares no element objects with the source.
 */
package com.brinovik.prevention.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    public static <E> List<E> deepCopy(List<E> src) {
        List<E> dest = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            // The cast is unchecked. A null `src` is written as null and read back as null, so the
            // method then returns null.
            dest = (List<E>) in.readObject();
        } catch (Exception e) {
            // Any element that is not Serializable, or any stream failure, ends here, and the
            // cause is kept on the new exception.
            throw new IllegalStateException("List could not be deep copied", e);
        }
        return dest;
    }

}
