/*
 * Generates a fresh SM2 key pair on the sm2p256v1 curve for each instance and publishes its
 * uncompressed public point, wrapped in an ASN.1-encoded SubjectPublicKeyInfo, as hex. It decrypts
 * three ways: SM2 with the private key in C1C2C3 order with SM3, SM4-CBC with PKCS7 padding, and
 * AES-ECB with PKCS5 padding. The last two take Base64 text and use the UTF-8 bytes of the key.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;

/**
 * The server side of the app's login crypto (commonsdk SmCrypto, AesUtil): an SM2 key pair whose
 * public key goes out in the challenge, SM2 (C1C2C3, SM3) and SM4 (CBC, PKCS7, Base64) decryption,
 * and the legacy AES/ECB/PKCS5 (Base64) decryption.
 */
class GmCrypto {

    private final ECPrivateKeyParameters privateKey;
    private final String publicKeyHex;

    GmCrypto() {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(domain, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        privateKey = (ECPrivateKeyParameters) pair.getPrivate();
        ECPublicKeyParameters publicKey = (ECPublicKeyParameters) pair.getPublic();
        try {
            // The app reads the key as a hex X.509 SubjectPublicKeyInfo and takes the point out of it.
            SubjectPublicKeyInfo info = new SubjectPublicKeyInfo(
                    new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1),
                    publicKey.getQ().getEncoded(false));
            publicKeyHex = Hex.toHexString(info.getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String publicKeyHex() {
        return publicKeyHex;
    }

    String sm2Decrypt(String hexCipherText) throws Exception {
        byte[] in = Hex.decode(hexCipherText);
        SM2Engine engine = new SM2Engine(new SM3Digest(), SM2Engine.Mode.C1C2C3);
        engine.init(false, privateKey);
        return new String(engine.processBlock(in, 0, in.length), StandardCharsets.UTF_8);
    }

    static String sm4Decrypt(String base64CipherText, String key, String iv) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(base64CipherText);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
        cipher.init(false, new ParametersWithIV(new KeyParameter(key.getBytes(StandardCharsets.UTF_8)),
                iv.getBytes(StandardCharsets.UTF_8)));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int length = cipher.processBytes(in, 0, in.length, out, 0);
        length += cipher.doFinal(out, length);
        return new String(out, 0, length, StandardCharsets.UTF_8);
    }

    static String aesDecrypt(String base64CipherText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64CipherText)), StandardCharsets.UTF_8);
    }
}
