/*
 * Provides Chinese national cryptography helpers on Bouncy Castle: SM2 public-key encryption
 * returning hex, SM4-CBC encryption returning Base64, and a generator of random alphanumeric
 * strings. One SecureRandom and the sm2p256v1 curve parameters are built once in static fields and
 * shared by all calls. Failures in either cipher are rethrown as RuntimeException carrying the
 * cause.
 */
package com.brinovik.commonsdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 * 国密算法(SM2/SM4)相关工具类，用于加密和生成随机串。
 */
public abstract class SmCrypto {
    /**
     * One SecureRandom serves both the string generator and the per-call randomness of SM2.
     */
    private static final SecureRandom random = new SecureRandom();
    private static final X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters domainParams = new ECDomainParameters(
            curve.getCurve(), curve.getG(), curve.getN(), curve.getH()
    );

    /**
     * 生成一个随机字符串
     *
     * @return 长度为16的随机字符串
     */
    public static String generateRandomString() {
        StringBuilder sb = new StringBuilder(16);
        // 62 characters, so each position carries about 5.95 bits and a 16-character string about
        // 95 bits.
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * SM2 公钥算法加密
     *
     * @param plainText 要加密的明文
     * @param publicKey 编码后的公钥
     * @return 编码后的加密结果
     */
    public static String sm2Encrypt(String plainText, String publicKey) {
        try {
            byte[] publicKeyBytes = Hex.decode(publicKey);
            // The hex input is a DER SubjectPublicKeyInfo; its bit string holds the encoded curve
            // point that decodePoint turns into the public key.
            byte[] encodedPublicKey = SubjectPublicKeyInfo.getInstance(publicKeyBytes).getPublicKeyData().getBytes();

            ECPublicKeyParameters publicKeyParams = new ECPublicKeyParameters(
                    curve.getCurve().decodePoint(encodedPublicKey),
                    domainParams
            );

            // Output order is C1, C2, C3: the 65-byte uncompressed point, ciphertext as long as
            // the input, then the 32-byte SM3 hash; a 3-byte plaintext gives 100 bytes, or 200 hex
            // characters.
            SM2Engine engine = new SM2Engine(new SM3Digest(), SM2Engine.Mode.C1C2C3);
            engine.init(true, new ParametersWithRandom(publicKeyParams, random));

            byte[] plainBytes = plainText.getBytes(StandardCharsets.UTF_8);
            byte[] encrypted = engine.processBlock(plainBytes, 0, plainBytes.length);

            return Hex.toHexString(encrypted);
        } catch (Exception e) {
            throw new RuntimeException("SM2加密失败: " + e, e);
        }
    }


    /**
     * SM4 分组加密算法
     *
     * @param plainText 明文
     * @param key       密钥
     * @param iv        初始化向量
     * @return 编码后的加密结果
     */
    public static String sm4Encrypt(String plainText, String key, String iv) {
        try {
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                    new CBCBlockCipher(new SM4Engine()),
                    new PKCS7Padding()
            );

            // Key and IV are the raw UTF-8 bytes of the strings; SM4 needs 16 bytes each, so a
            // 16-character ASCII string such as generateRandomString's output fits, while other
            // lengths make init fail.
            KeyParameter keyParam = new KeyParameter(key.getBytes(StandardCharsets.UTF_8));
            ParametersWithIV ivAndKey = new ParametersWithIV(keyParam, iv.getBytes(StandardCharsets.UTF_8));
            cipher.init(true, ivAndKey);

            byte[] inputBytes = plainText.getBytes(StandardCharsets.UTF_8);

            // getOutputSize allows for the padding; PKCS7 always adds 1 to 16 bytes, so 5 input
            // bytes become 16 and 16 input bytes become 32.
            byte[] tempOut = new byte[cipher.getOutputSize(inputBytes.length)];
            int outputLen = cipher.processBytes(inputBytes, 0, inputBytes.length, tempOut, 0);
            outputLen += cipher.doFinal(tempOut, outputLen);

            // The copy trims the buffer to the bytes actually produced before Base64 encoding.
            byte[] finalOut = new byte[outputLen];
            System.arraycopy(tempOut, 0, finalOut, 0, outputLen);

            byte[] encodedBytes = Base64.encode(finalOut);
            return new String(encodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException("SM4加密失败: " + e, e);
        }
    }
}
