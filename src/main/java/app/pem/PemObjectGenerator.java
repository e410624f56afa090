/*
 * Supplies a PemObject; PemWriter.writeObject calls generate once per object written.
 */
package app.pem;

public interface PemObjectGenerator {

    PemObject generate();
}
