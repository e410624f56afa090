/*
 * Read-only description of an encrypted item's key name, algorithm and format.
 */
package app.pkcs;

import app.spec.AlgorithmIdentity;

public interface EncryptedBundle {

    String getKeyName();

    AlgorithmIdentity getAlgorithmIdentity();

    String getAlgorithmName();

    String getFormat();
}
