/*
 * Keeps a list of saved logins as a JSON string in shared preferences under the key LOGIN_PWD,
 * shaped as an object whose accounts array holds entries with a username and an encryptedPassword.
 * Each public method reads the whole string, parses it through parseJsonOrEmpty, searches or edits
 * the array and, for writes, puts the whole string back. Passwords go through AesUtil with a key
 * that deriveKey builds from the device UUID, so stored entries depend on that identifier.
 * Failures are swallowed: writes are skipped and reads return null.
 */
package com.brinovik.commonsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.base.DeviceUtils;
import app.base.SharedPrefs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 账号密码加密存储工具
 */
public abstract class AccountUtil {
    /**
     * 删除指定用户名的账号
     *
     * @param context  上下文
     * @param username 要删除的用户名
     */
    public static void removeAccount(Context context, String username) {
        // An empty or null username can match no entry, so there is nothing to remove and storage
        // is left untouched.
        if (TextUtils.isEmpty(username)) {
            return;
        }

        try {
            String jsonStr = SharedPrefs.getString(context, "LOGIN_PWD");
            JSONObject root = parseJsonOrEmpty(jsonStr);
            JSONArray accounts = root.getJSONArray("accounts");

            // No accounts array means nothing has been saved yet; returning here avoids writing
            // back a root with no changes.
            if (accounts == null) {
                return;
            }

            // 查找并移除匹配的用户名
            for (int i = 0; i < accounts.size(); i++) {
                JSONObject accountObj = accounts.getJSONObject(i);
                String currentUsername = accountObj.getString("username");
                // Only the first entry with an equal username is removed; saveAccount replaces
                // matching entries in place, so one username normally has a single entry.
                if (username.equals(currentUsername)) {
                    accounts.remove(i);
                    break;
                }
            }

            // 更新 root 的 accounts 字段
            root.put("accounts", accounts);

            // 将修改后的 JSON 字符串写回存储
            SharedPrefs.putString(context, "LOGIN_PWD", root.toJSONString());
        } catch (Exception e) {
            // The write is the last step in the try block, so any parse or storage failure leaves
            // the stored string as it was.
            e.printStackTrace();
        }
    }


    // 密码解密
    private static String decryptPassword(Context context, String encryptedPassword) {
        try {
            // A null key means no device identifier was available; the caller then gets null, just
            // as for a failed decryption.
            String encryptionKey = deriveKey(context);
            if (encryptionKey == null) {
                return null;
            }
            return AesUtil.decrypt(encryptedPassword, encryptionKey);
        } catch (Exception e) {
            return null;
        }
    }

    // 派生密钥
    private static String deriveKey(Context context) {
        try {
            String deviceId = DeviceUtils.getDeviceUuid(context);
            if (TextUtils.isEmpty(deviceId)) {
                return null;
            }

            // The fixed salt is appended to the device UUID before hashing, so every call on one
            // device yields the same key for as long as DeviceUtils reports the same UUID.
            String dataToHash = deviceId + "YOUR_PASSWORD_SALT";
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(dataToHash.getBytes(StandardCharsets.UTF_8));

            // 取前16字节作为密钥
            byte[] key = new byte[16];
            // SHA-256 yields 32 bytes; only the first 16 are kept, giving a 128-bit key.
            System.arraycopy(hash, 0, key, 0, 16);

            // 转换为十六进制字符串
            StringBuilder hexString = new StringBuilder();
            for (byte b : key) {
                // %02x prints each byte as two lowercase hex digits, negative bytes included (-1
                // becomes ff), so the key string is always 32 characters.
                hexString.append(String.format("%02x", b));
            }
            return hexString.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // 密码加密
    private static String encryptPassword(Context context, String password) {
        try {
            String encryptionKey = deriveKey(context);
            if (encryptionKey == null) {
                return null;
            }
            return AesUtil.encrypt(password, encryptionKey);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts the stored password of the first entry whose username equals the given one; returns
     * null for an empty username, no saved data, no match or a failure anywhere on the way.
     */
    public static String getPassword(Context context, String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }

        try {
            String jsonStr = SharedPrefs.getString(context, "LOGIN_PWD");
            JSONObject root = parseJsonOrEmpty(jsonStr);
            JSONArray accounts = root.getJSONArray("accounts");

            if (accounts == null) {
                return null;
            }

            for (int i = 0; i < accounts.size(); i++) {
                JSONObject accountObj = accounts.getJSONObject(i);
                String currentUsername = accountObj.getString("username");
                if (username.equals(currentUsername)) {
                    String encryptedPassword = accountObj.getString("encryptedPassword");
                    return decryptPassword(context, encryptedPassword);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 安全解析 JSONObject
     *
     * @param data 待解析的 JSON 字符串
     * @return 解析后的 JSONObject，或空对象（解析失败或 data 为空）
     */
    private static JSONObject parseJsonOrEmpty(String data) {
        // Null or empty input gives a fresh empty object, so callers never handle null and treat
        // missing data as having no accounts.
        if (TextUtils.isEmpty(data)) {
            return new JSONObject();
        }

        try {
            JSONObject result = JSON.parseObject(data);
            // parseObject can return null, for example for the text null; that case is mapped to
            // an empty object as well.
            if (result == null) {
                return new JSONObject();
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable data is treated as empty, so the next saveAccount overwrites it with a
            // fresh accounts list.
            return new JSONObject();
        }
    }

    /**
     * Adds or updates the encrypted password for a username; both arguments must be non-empty, and
     * an existing username keeps its position in the list.
     */
    public static void saveAccount(Context context, String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }

        try {
            String jsonStr = SharedPrefs.getString(context, "LOGIN_PWD");
            JSONObject root = parseJsonOrEmpty(jsonStr);
            JSONArray accounts = root.getJSONArray("accounts");

            if (accounts == null) {
                accounts = new JSONArray();
            }

            // 查找用户名是否已存在
            boolean found = false;
            int foundIndex = -1;
            for (int i = 0; i < accounts.size(); i++) {
                JSONObject accountObj = accounts.getJSONObject(i);
                String currentUsername = accountObj.getString("username");
                if (username.equals(currentUsername)) {
                    found = true;
                    foundIndex = i;
                    break;
                }
            }

            // 加密密码
            String encryptedPassword = encryptPassword(context, password);
            // Encryption runs after the lookup but before anything is changed, so a null result
            // leaves the stored list untouched.
            if (encryptedPassword == null) {
                return;
            }

            JSONObject newAccount = new JSONObject();
            newAccount.put("username", username);
            newAccount.put("encryptedPassword", encryptedPassword);

            if (found) {
                // Replacing at foundIndex keeps one entry per username and preserves the list
                // order.
                accounts.set(foundIndex, newAccount);
            } else {
                accounts.add(newAccount);
            }

            root.put("accounts", accounts);
            SharedPrefs.putString(context, "LOGIN_PWD", root.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
