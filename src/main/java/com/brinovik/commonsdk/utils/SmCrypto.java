package com.brinovik.commonsdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.SM2Engine;

/**
 * 国密算法(SM2/SM4)相关工具类，用于加密和生成随机串。
 */
public abstract class SmCrypto {
    /**
     * One shared SecureRandom supplies both the random strings and the randomness passed to SM2
     * encryption.
     */
    private static final SecureRandom random = new SecureRandom();
    /**
     * Parameters for the "sm2p256v1" curve are built once when the class loads and are shared by
     * every sm2Encrypt call.
     */
    private static final j9.i_2 curve = w8.a_2.h("sm2p256v1");
    private static final q9.l_2 domainParams = new q9.l_2(
            curve.k(), curve.l(), curve.o(), curve.m()
    );

    /**
     * 生成一个随机字符串
     *
     * @return 长度为16的随机字符串
     */
    public static String generateRandomString() {
        // 16 characters from a 62-symbol alphabet give 62^16 ≈ 4.8e28 outcomes, about 95 bits. All
        // of them are ASCII, so the UTF-8 form is exactly 16 bytes, which is what sm4Encrypt takes
        // from its key and iv strings.
        StringBuilder sb = new StringBuilder(16);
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
            byte[] publicKeyBytes = org.bouncycastle.util.encoders.d.a(publicKey);
            byte[] encodedPublicKey = i9.g_2.m(publicKeyBytes).n().z();

            q9.p_2 publicKeyParams = new q9.p_2(
                    curve.k().j(encodedPublicKey),
                    domainParams
            );

            // C1C2C3 fixes the ciphertext layout, and the decrypting side must use the same order.
            SM2Engine engine = new SM2Engine(new k9.l_2(), SM2Engine.Mode.C1C2C3);
            engine.init(true, new q9.d0_2(publicKeyParams, random));

            byte[] plainBytes = plainText.getBytes(StandardCharsets.UTF_8);
            byte[] encrypted = engine.processBlock(plainBytes, 0, plainBytes.length);

            return org.bouncycastle.util.encoders.d.f(encrypted);
        } catch (Exception e) {
            // Every failure, including a malformed public key, is rethrown unchecked, so this
            // method never returns null.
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
            p9.c cipher = new p9.c(
                    new o9.a_2(new m9.b_2()),
                    new p9.b_2()
            );

            // Key and IV are the UTF-8 bytes of the strings, so a non-ASCII character takes more
            // than one byte.
            q9.b0_2 keyParam = new q9.b0_2(key.getBytes(StandardCharsets.UTF_8));
            q9.c0_2 ivAndKey = new q9.c0_2(keyParam, iv.getBytes(StandardCharsets.UTF_8));
            cipher.f(true, ivAndKey);

            byte[] inputBytes = plainText.getBytes(StandardCharsets.UTF_8);

            // tempOut may be longer than what is written. outputLen tracks the real length and
            // only that prefix is kept.
            byte[] tempOut = new byte[cipher.d(inputBytes.length)];
            int outputLen = cipher.g(inputBytes, 0, inputBytes.length, tempOut, 0);
            // outputLen moves past the first call's bytes, so the second call writes after them.
            outputLen += cipher.c(tempOut, outputLen);

            byte[] finalOut = new byte[outputLen];
            System.arraycopy(tempOut, 0, finalOut, 0, outputLen);

            byte[] encodedBytes = org.bouncycastle.util.encoders.a_2.a(finalOut);
            return new String(encodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException("SM4加密失败: " + e, e);
        }
    }
}
