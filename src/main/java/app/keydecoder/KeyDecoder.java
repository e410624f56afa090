/*
 * Contract for turning key info objects into Java security PrivateKey and PublicKey objects, with
 * decoding failures reported as IOException.
 */
package app.keydecoder;

import app.keyinfo.PrivateKeyInfo;
import app.keyinfo.PublicKeyInfo;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface KeyDecoder {
    PrivateKey decodePrivateKey(PrivateKeyInfo info) throws IOException;

    PublicKey decodePublicKey(PublicKeyInfo info) throws IOException;
}
