/*
 * Produces lowercase hex MD5 digests of one string, of two strings fed in sequence, and of the
 * current local time rendered through a fixed pattern. token depends only on the clock and the
 * default time zone, so calls within the same minute give the same value.
 */
package com.brinovik.h5offline.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基于时间和md5生成Token
 */
public class TokenSub {
    /**
     * 隐藏构造函数，防止实例化
     */
    private TokenSub() {
        throw new AssertionError("Utility class");
    }

    /**
     * 将毫秒时间戳转换为 Date 对象
     *
     * @param date 毫秒时间戳
     * @return 对应的 Date 对象
     */
    private static Date getDate(String date) {
        try {
            // 将字符串转换为 long 类型
            long timestampMillis = Long.parseLong(date);
            // 创建 Date 对象并返回
            return new Date(timestampMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unparsable input falls back to the current time rather than throwing.
        return new Date(); // 返回当前时间
    }

    /**
     * 对字符串进行MD5加密
     *
     * @param s 原始字符串
     * @return MD5加密后16进制
     */
    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and formatting with %02x gives two lowercase hex digits per
                // byte, so a successful result is 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null input, returns an empty string instead of throwing.
            return "";
        }
    }

    /**
     * 将当前时间按固定格式格式化后进行MD5加密
     *
     * @return MD5加密后16进制
     */
    public static String token() {
        // 定义日期时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("mm分HH时MM月|yyyy/MM/dd|HH:mm");
        // 获取当前时间
        Date date = new Date();
        // 格式化为字符串
        String formattedDateTime = sdf.format(date);
        // Every field in the pattern is minute-level or coarser and uses the default time zone and
        // locale, so the digest changes once per minute.
        return md5(formattedDateTime);
    }

    /**
     * 依次对 s 和 sub 进行MD5加密
     *
     * @return MD5加密后16进制
     */
    public static String md5(String sub, String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // s is hashed before sub, the reverse of the parameter order, so md5(a, b) equals
            // md5(b + a) of the one-argument form.
            md.update(s.getBytes(StandardCharsets.UTF_8));
            md.update(sub.getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
