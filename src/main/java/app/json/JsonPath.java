/*
 * Parent-linked chain recording where a value sits in a parsed JSON tree, with depth counted from
 * a root at 0 and a path string built lazily.
 */
package app.json;

import java.lang.reflect.Type;

public class JsonPath {

    public final JsonPath parent;

    public Object value;
    public Type valueType;
    public final Object key;
    public final int depth;

    /**
     * Caching is sound because parent and key are final; transient keeps the cache out of Java
     * serialization.
     */
    private transient String cachedPath;

    public JsonPath(JsonPath parent, Object value, Object key) {
        this.parent = parent;
        this.value = value;
        this.key = key;
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    @Override
    public String toString() {
        // Built recursively from the parent's path: a root, then key "items", then Integer key 2
        // gives "$.items[2]"; only Integer keys use brackets.
        if (cachedPath == null) {
            if (parent == null) {
                cachedPath = "$";
            } else if (key instanceof Integer) {
                cachedPath = parent.toString() + "[" + key + "]";
            } else {
                cachedPath = parent.toString() + "." + key;
            }
        }
        return cachedPath;
    }
}
