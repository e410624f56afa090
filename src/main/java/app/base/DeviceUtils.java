/*
 * Supplies a per-install device id and two intent launchers. getDeviceUuid tries the
 * "android_device_uuid" preference through SharedPrefs, then an id file under external storage,
 * then ANDROID_ID or a random UUID. A newly chosen id is written both to the file and to
 * preferences. The file helpers read or write only when the matching storage permission is
 * granted.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;

import com.jess.arms.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public abstract class DeviceUtils {
  public static boolean storageEnabled = true;
  public static boolean uuidEnabled = true;
  public static boolean debugMode = false;

  /**
   * Returns the stored device id; falls back to the id file on external storage,
   * then to ANDROID_ID or a random UUID.
   */
  public static String getDeviceUuid(Context context) {
    String result = "";
    final String key = "android_device_uuid";

    try {
      // This call also opens the SharedPrefs handle when it is null, and the putStringValue call
      // at the end relies on that.
      result = SharedPrefs.getString(context, key);

      
      if (!TextUtils.isEmpty(result)) {
        return result;
      }

      
      // An id found here is returned without being copied into preferences, so each later call
      // reads the file again.
      String stored = readInstallationId(context);
      if (!TextUtils.isEmpty(stored)) {
        return stored;
      }

      
      result = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

      // Skip empty and known shared placeholder ANDROID_ID values
      if (TextUtils.isEmpty(result) || "9774d56d682e549c".equals(result)
          || "0000000000000000".equals(result)) {
        result = UUID.randomUUID().toString();
      }

      
      saveInstallationId(context, result);
    } catch (Exception e) {
      e.printStackTrace();
    }

    
  // The result is empty here only if something above threw before an id was chosen.
  if (TextUtils.isEmpty(result)) {
      result = UUID.randomUUID().toString();
    }

    SharedPrefs.putStringValue(key, result);

    return result;
  }

  private static String readInstallationId(Context ctx) {
    String id = "";
    // 0 is PackageManager.PERMISSION_GRANTED. Without read permission the id comes back empty and
    // the caller falls through to ANDROID_ID.
    if (ContextCompat.checkSelfPermission(ctx, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
      return id;
    }

    try (RandomAccessFile f = new RandomAccessFile(getInstallationFile(ctx), "r")) {
      // A file just created by getInstallationFile is empty, which gives an empty id. The bytes
      // are decoded with the platform default charset, the same charset saveInstallationId writes
      // with.
      byte[] bytes = new byte[(int) f.length()];
      f.readFully(bytes);
      id = new String(bytes);
    } catch (IOException ignored) {
    }

    return id;
  }

  private static File getInstallationFile(Context context) {
    String path = Environment.getExternalStorageDirectory() + File.separator + ".INSTALLATION" + File.separator + context.getPackageName() + File.separator + "YT_DEVICE.SID";

    File file = new File(path);

    
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }

    
    // Creating the empty file here lets the reader open an existing path. Creation failures are
    // only printed.
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return file;
  }

  public static void openUri(final Context context, String uri) {
    try {
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      // The target app is not installed: offer to download it
      if (e.getMessage().contains("companionapp://login:8888")) {
        
        // The confirm dialog appears only when the failure message contains that scheme, and
        // confirming opens a download address in a viewer. Any other failure is only printed.
        new XPopup.Builder(context).isDestroyOnDismiss(true).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .asConfirm(context.getString(R.string.tip),context.getString(R.string.you_have_not_install_please_download),null,context.getString(R.string.sure),
                        () -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example:88/apk/app-release.apk"))), null,true).show();
      }
    }
  }

  public static void dialNumber(Context context, String uri) {
    Uri telUri = Uri.parse(uri);
    // ACTION_DIAL only fills in the dialer, so no call permission is needed. Unlike openUri, a
    // missing handler throws to the caller.
    Intent intend = new Intent(Intent.ACTION_DIAL, telUri);
    context.startActivity(intend);
  }

  private static void saveInstallationId(Context context, String id) {
    try {
      // Without write permission nothing is written. Otherwise the file's contents are replaced by
      // the id bytes in the default charset.
      if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
        try (FileOutputStream f = new FileOutputStream(getInstallationFile(context))) {
          f.write(id.getBytes());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
