/*
 * Wraps one static SharedPreferences handle on the private "config" file, shared by every
 * preference method here and by callers such as DeviceUtils. Methods that take a Context open the
 * handle themselves while it is null. The context-free ones depend on an earlier initialize or
 * Context call and return a default, or skip the write, while it is null. getObject and putObject
 * store a Serializable as Base64 text, and all writes use apply, so they reach disk
 * asynchronously. The cache-directory helpers do not touch the handle.
 */
package app.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class SharedPrefs {
    /**
     * This is null until initialize or the first Context-taking call. Nothing here sets it back to
     * null, though initialize replaces it.
     */
    private static SharedPreferences prefs;

    
    public static Boolean getBoolean(Context context, String key) {
        // Opening through the application context means the cached handle does not keep a
        // reference to an Activity.
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("config", Application.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, false);
    }

    
    /**
     * Returns false both when the key is absent and when preferences were never opened.
     */
    public static boolean getBooleanValue(String key) {
        boolean whether = false;
        if (prefs != null) {
            whether = prefs.getBoolean(key, false);
        }
        return whether;
    }

    
    public static File getCacheDir(Context context) {
        // The external cache is used only while storage is mounted. Otherwise the internal cache
        // dir is returned.
        boolean mExternalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (mExternalStorageAvailable) {
            File result;

            result = context.getExternalCacheDir();

            if (result == null) {
                // This branch is reached when storage is mounted but getExternalCacheDir returns
                // null, so getExternalCachePath builds from the internal cache dir.
                result = new File(getExternalCachePath(context));
                ensureDirectory(result);
            }

            return result;
        } else {

            return context.getCacheDir();
        }
    }

    
    public static String getExternalCachePath(Context context) {
        String cacheDirPackageName = context.getPackageName();

        File externalCacheDir = context.getExternalCacheDir();
        String cacheDir = (externalCacheDir != null ? externalCacheDir : context.getCacheDir()).getAbsolutePath();

        // The package name is appended with no separator. For example, cache dir /data/x/cache and
        // package com.a give /data/x/cachecom.a.
        return cacheDir + cacheDirPackageName;
    }

    
    public static Object getObject(String key) {
        // Unlike the other context-free getters, this reads prefs without a null check, so
        // preferences must already be open.
        SharedPreferences sharePrefs = prefs;

        String wordBase64 = sharePrefs.getString(key, null);

        if (null == wordBase64) {
            return null;
        }
        
        // This reverses putObject, turning Base64 text back into Java serialization bytes.
        // Deserialization errors are printed and null is returned.
        byte[] base64 = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);

        
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream ois = null;

        Object object = null;

        try {
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return object;
    }

    public static int getInt(String key) {
        int result = 0;
        SharedPreferences sharePrefs = prefs;
        if (sharePrefs != null) {
            // Returns -1 for an absent key but 0 when preferences are not open, so the two cases
            // give different values.
            result = sharePrefs.getInt(key, -1);
        }

        return result;
    }

    public static long getLong(String key) {
        SharedPreferences sharePrefs = prefs;
        long result = 0;
        if (sharePrefs != null) {
            result = sharePrefs.getLong(key, 0);
        }

        return result;
    }

    
    public static String getString(Context context, String key) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("config", Application.MODE_PRIVATE);
        }
        return prefs.getString(key, null);
    }

    
    public static String getStringValue(String key) {
        String result = "";
        SharedPreferences sharePrefs = prefs;
        if (sharePrefs != null) {
            result = sharePrefs.getString(key, "");
        }
        return result;
    }

    
    public static String getStringWithDefault(String key, String defaultValue) {
        SharedPreferences sharePrefs = prefs;
        return (sharePrefs != null ? sharePrefs.getString(key, defaultValue) : defaultValue);
    }

    
    /**
     * Opens the same "config" file that the lazy paths open. synchronized guards only this
     * assignment, not the lazy opens in the other methods.
     */
    public static synchronized boolean initialize(Application con) {
        prefs = con.getSharedPreferences("config", Application.MODE_PRIVATE);
        return true;
    }

    
    /**
     * The result of mkdirs is ignored and the same File is returned either way, so callers must
     * check that it exists.
     */
    public static File ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    
    public static void remove(Context context, String key) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("config", Application.MODE_PRIVATE);
        }
        prefs.edit().remove(key).apply();

    }

    
    public static void removeValue(String key) {
        SharedPreferences sharePrefs = prefs;
        if (sharePrefs != null) {
            sharePrefs.edit().remove(key).apply();
        }
    }

    
    /**
     * object must be Serializable. Otherwise writeObject throws, which is printed and reported as
     * false. A null prefs handle also ends in the catch and returns false.
     */
    public static boolean putObject(String key, Object object) {
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        String encoded = null;
        boolean result = false;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            
            // Base64.DEFAULT inserts line breaks, and the DEFAULT decode in getObject accepts
            // them.
            encoded = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            // A true result means apply queued the edit, not that it reached disk.
            prefs.edit().putString(key, encoded).apply();

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    
    public static void putBoolean(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("config", Application.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    
    /**
     * Like the other context-free setters, this drops the write while preferences are not open.
     */
    public static void putBooleanValue(String key, boolean value) {
        SharedPreferences sharePrefs = prefs;
        if (sharePrefs != null) {
            sharePrefs.edit().putBoolean(key, value).apply();
        }
    }

    public static void putInt(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("config", Application.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, value).apply();
    }

    public static void putIntValue(String key, int value) {
        SharedPreferences sharePrefs = prefs;
        if (sharePrefs != null) {
            sharePrefs.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(String key, long value) {
        SharedPreferences sharePrefs = prefs;
        if (sharePrefs != null) {
            sharePrefs.edit().putLong(key, value).apply();
        }
    }

    
    public static void putString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("config", Application.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).apply();
    }

    
    public static void putStringValue(String key, String value) {
        SharedPreferences sharePrefs = prefs;
        if (sharePrefs != null) {
            sharePrefs.edit().putString(key, value).apply();
        }
    }
}
