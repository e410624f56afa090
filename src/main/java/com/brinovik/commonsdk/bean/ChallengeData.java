/*
 * Holds the challenge returned by the auth center: the key version and nonce are echoed back in
 * the login envelope, and the SM2 public key encrypts the per-login SM4 key and IV.
 */
package com.brinovik.commonsdk.bean;

import java.io.Serializable;

public class ChallengeData implements Serializable {
    private String keyVersion;
    private String sm2PubKey;
    private String nonce;

    public String getKeyVersion() { return keyVersion; }
    public String getNonce() { return nonce; }
    public String getSm2PubKey() { return sm2PubKey; }

    public void setKeyVersion(String keyVersion) { this.keyVersion = keyVersion; }
    public void setNonce(String nonce) { this.nonce = nonce; }
    public void setSm2PubKey(String sm2PubKey) { this.sm2PubKey = sm2PubKey; }
}
