/*
 * Computes the MD5 digest of a file's contents as a 32-character lowercase hex string, reading the
 * file in 1 KB chunks so it is never held in memory whole; a blank path or any failure yields
 * null, and failures are logged through LogHelper first.
 */
package app.core;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.base.LogHelper;

public abstract class FileMd5Util {

    /**
     * 计算文件的MD5值
     * @param filePath 文件路径
     * @return MD5值的十六进制字符串，计算失败返回null
     */
    public static String getFileMd5(String filePath) {
        if (filePath == null || filePath.trim().isEmpty()) {
            return null;
        }
        // Try-with-resources closes the stream on every exit, including the exception paths below.
        try (FileInputStream fis = new FileInputStream(filePath)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length;

            // 分块读取文件并更新MD5
            while ((length = fis.read(buffer)) != -1) {
                // Only the first `length` bytes are fed to the digest, because the last read
                // usually fills the buffer only partly.
                md.update(buffer, 0, length);
            }

            // 获取MD5摘要并转换为十六进制字符串
            byte[] digest = md.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // "%02x" pads each byte to two digits and prints negative bytes as their unsigned
                // value, e.g. 0x0A gives "0a" and -1 gives "ff", so the 16 digest bytes always
                // give 32 characters.
                builder.append(String.format("%02x", b));
            }

            return builder.toString();

        } catch (FileNotFoundException e) {
            LogHelper.errorWithCause("MD5Util", "File not found: " + filePath, e);
        } catch (NoSuchAlgorithmException e) {
            LogHelper.errorWithCause("MD5Util", "MD5 algorithm not available", e);
        } catch (IOException e) {
            LogHelper.errorWithCause("MD5Util", "Error reading file: " + filePath, e);
        } catch (Exception e) {
            LogHelper.errorWithCause("MD5Util", "Unexpected error while calculating MD5", e);
        }

        // Reached only after one of the catch blocks has logged a failure.
        return null;
    }
}
