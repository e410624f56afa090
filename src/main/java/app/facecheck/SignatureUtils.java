/*
 * Builds a request signature from an epoch-millisecond timestamp string and an extra value. The
 * time is formatted with a fixed pattern, and the extra value is MD5-hashed to hex. That hex then
 * serves as a salt in a second MD5 over the time string. Both hash helpers return 32 lowercase hex
 * characters, or an empty string if hashing throws.
 */
package app.facecheck;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * help to build signature for request to server
 */
public abstract class SignatureUtils {

    public static String   buildSignature(String timestamp, String extraHashPart) {


        // 1. 格式化时间戳为字符串
        SimpleDateFormat sdf = new SimpleDateFormat("mm分HH时MM月|yyyy/MM/dd|HH:mm");
        // The last zone set, GMT+8, is the one used, so the result does not depend on the device's
        // zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String timeStr = sdf.format(SignatureUtils.parseTimestamp(timestamp));
        // 2. 将额外部分进行哈希
        String hashPart = md5Hex(extraHashPart);
        // 3. 计算最终的签名
        String ret = md5HexWithSalt(timeStr, hashPart);
        return ret;
    }


    /**
     * Any parse failure, such as a null or non-numeric string, falls back to the current time.
     */
    private static Date parseTimestamp(String s) {
        try {
            long timestamp = Long.parseLong(s);
            return new Date(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
            return new Date(); // 返回当前时间作为降级处理
        }
    }

    public static String md5Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hashBytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hashBytes) {
                // Masking with 0xff turns negative bytes positive, so -1 prints as ff and 10 as
                // 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Salt bytes come first, so salt "ab" with input "cd" hashes the same as "abcd".
     */
    public static String md5HexWithSalt(String input, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(salt.getBytes(StandardCharsets.UTF_8)); // 盐在前
            digest.update(input.getBytes(StandardCharsets.UTF_8));
            byte[] hashBytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : hashBytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

}
