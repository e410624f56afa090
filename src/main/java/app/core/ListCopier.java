/*
 * Deep-copies a list by writing it through Java serialization to an in-memory byte array and
 * reading it back, so the copy shares no element objects with the source.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public 
abstract class ListCopier {

  
  public static List copyList(List list) {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bos);
      // A null list is written as null and comes back as null.
      out.writeObject(list);
      ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
      ObjectInputStream ois = new ObjectInputStream(bis);
      return (List) ois.readObject();
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, for example a non-serializable element, yields an empty list instead of an
      // exception, so callers cannot tell it apart from an empty source.
      return new ArrayList();
    }
  }
}
