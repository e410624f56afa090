/*
 * Writes PEM blocks to a wrapped Writer: a BEGIN line, optional "name: value" header lines
 * followed by a blank line, the Base64 body cut into lines, and an END line. Output passes through
 * BufferedWriter, so the caller must flush or close before the text reaches the target.
 */
package app.pem;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.bouncycastle.util.Strings;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.io.pem.PemHeader;

/**
 * A generic PEM writer.
 */
public class PemWriter extends BufferedWriter {
    private final int nlLength;

    /**
     * Reusable line buffer whose length of 64 fixes the width of each Base64 body line.
     */
    private char[] buf = new char[64];

    public PemWriter(Writer out) {
        super(out);

        String nl = Strings.lineSeparator();
        nlLength = nl != null ? nl.length() : 2;
    }

    public void writeObject(PemObjectGenerator objGen) {
        try {
            PemObject obj = objGen.generate();
            this.writeHeader(obj.getType());

            // The blank separator line is written only when at least one header exists.
            if (!obj.getHeaders().isEmpty()) {
                Iterator it = obj.getHeaders().iterator();

                while (it.hasNext()) {
                    // Each header entry must be a PemHeader; anything else throws
                    // ClassCastException, which the catch below rethrows.
                    PemHeader hdr = (PemHeader) it.next();
                    this.write(hdr.getName());
                    this.write(": ");
                    this.write(hdr.getValue());
                    this.newLine();
                }

                this.newLine();
            }

            this.writeEncoded(obj.getContent());
            this.writeFooter(obj.getType());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void writeEncoded(byte[] bytes)
            throws IOException {
        bytes = Base64.encode(bytes);

        // Base64 output is ASCII, so each byte maps directly to a char. For example, 100 content
        // bytes encode to 136 chars, written as lines of 64, 64 and 8. Empty content writes no
        // body lines.
        for (int i = 0; i < bytes.length; i += buf.length) {
            int index = 0;

            while (index != buf.length) {
                int endIndex = i + index;
                if (endIndex >= bytes.length) {
                    break;
                }

                buf[index] = (char) bytes[endIndex];
                index++;
            }

            this.write(buf, 0, index);
            this.newLine();
        }
    }

    private void writeFooter(String type)
            throws IOException {
        this.write("-----END " + type + "-----");
        this.newLine();
    }

    private void writeHeader(String type)
            throws IOException {
        this.write("-----BEGIN " + type + "-----");
        this.newLine();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
