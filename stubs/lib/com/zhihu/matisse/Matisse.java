// Stand-in for Matisse (com.zhihu.matisse.Matisse): opens an image picker and reads the picked items back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The picker answers with the picked uris as the result Intent's data (one) or clip data (several).
 * A file: uri gives its own path; a content: uri is copied into the cache directory and that copy's
 * path is given.
 */
public final class Matisse {

    private static Intent sLastResult;
    private static List<Uri> sLastAccepted;

    private final WeakReference<Activity> mContext;

    private Matisse(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mContext.get();
    }

    /**
     * The picked uris that the filters accept, at most maxSelectable of them.
     */
    public static List<Uri> obtainResult(Intent data) {
        synchronized (Matisse.class) {
            if (data == sLastResult && sLastAccepted != null) {
                return new ArrayList<>(sLastAccepted);
            }
        }
        SelectionSpec spec = SelectionSpec.getInstance();
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        List<Uri> accepted = new ArrayList<>();
        for (Uri uri : picked) {
            if (accepted.size() >= Math.max(1, spec.maxSelectable)) {
                break;
            }
            IncapableCause cause = check(spec, uri);
            if (cause != null) {
                IncapableCause.handleCause(spec.context, cause);
                continue;
            }
            accepted.add(uri);
        }
        synchronized (Matisse.class) {
            sLastResult = data;
            sLastAccepted = accepted;
        }
        return new ArrayList<>(accepted);
    }

    /**
     * The local file paths of {@link #obtainResult}'s uris.
     */
    public static List<String> obtainPathResult(Intent data) {
        Context context = SelectionSpec.getInstance().context;
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
                paths.add(uri.getPath());
            } else if (context != null) {
                String path = copyToCache(context, uri);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    private static IncapableCause check(SelectionSpec spec, Uri uri) {
        Context context = spec.context;
        if (context == null || spec.filters == null || spec.filters.isEmpty()) {
            return null;
        }
        Item item = new Item(mimeTypeOf(context, uri), uri, sizeOf(context, uri));
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(context, item);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }

    private static String mimeTypeOf(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = ext != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase()) : null;
        }
        return type;
    }

    private static long sizeOf(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = new File(cursor.getString(0)).getName();
            }
        } catch (Exception ignored) {
        }
        if (name == null || name.isEmpty()) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeTypeOf(context, uri));
            name = "picked_" + System.currentTimeMillis() + (ext != null ? "." + ext : "");
        }
        File dir = new File(context.getCacheDir(), "matisse");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
        } catch (Exception e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
