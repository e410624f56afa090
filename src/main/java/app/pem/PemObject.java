package app.pem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A generic PEM object.
 */
public class PemObject
        implements PemObjectGenerator {
    /**
     * One shared empty list for objects without headers; it is unmodifiable, so sharing is
     * harmless.
     */
    private static final List EMPTY_LIST = Collections.unmodifiableList(new ArrayList());

    private String type;
    private List headers;
    private byte[] content;

    /**
     * Generic constructor for object without headers.
     *
     * @param type    pem object type.
     * @param content the binary content of the object.
     */
    public PemObject(String type, byte[] content) {
        this(type, EMPTY_LIST, content);
    }

    /**
     * Generic constructor for object with headers.
     *
     * @param type    pem object type.
     * @param headers a list of headers.
     * @param content the binary content of the object.
     */
    public PemObject(String type, List headers, byte[] content) {
        this.type = type;
        // The wrapper is a read-only view, so later changes to the caller's list still show
        // through.
        this.headers = Collections.unmodifiableList(headers);
        // The array is kept as given, and getContent returns the same array.
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public List getHeaders() {
        return headers;
    }

    public byte[] getContent() {
        return content;
    }

    @Override
    public PemObject generate() {
        // A PemObject is its own generator, so it can be passed straight to PemWriter.
        return this;
    }
}
