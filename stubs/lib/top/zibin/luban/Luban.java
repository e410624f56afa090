// Stand-in for Luban (top.zibin.luban.Luban): compresses images to JPEG in a target directory, off the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each loaded file larger than ignoreBy KB that the filter accepts is decoded, downsampled so its
 * longer side is at most 1280 px, turned upright by its EXIF orientation and written as a JPEG of
 * quality 60 (PNG when focusAlpha is set and the image has alpha) into the target directory. Files
 * at or under ignoreBy KB, or refused by the filter, are handed back as they are.
 */
public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Luban");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final List<File> files;
    private final int leastCompressSize;
    private final String targetDir;
    private final CompressionPredicate predicate;
    private final boolean focusAlpha;
    private final OnRenameListener renameListener;
    private final OnCompressListener compressListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        context = builder.context;
        files = builder.files;
        leastCompressSize = builder.leastCompressSize;
        targetDir = builder.targetDir;
        predicate = builder.predicate;
        focusAlpha = builder.focusAlpha;
        renameListener = builder.renameListener;
        compressListener = builder.compressListener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        if (files.isEmpty() && compressListener != null) {
            compressListener.onError(new NullPointerException("image file cannot be null"));
            return;
        }
        for (File file : files) {
            EXECUTOR.execute(() -> {
                post(() -> compressListener.onStart());
                try {
                    File result = compress(file);
                    post(() -> compressListener.onSuccess(result));
                } catch (Throwable e) {
                    post(() -> compressListener.onError(e));
                }
            });
        }
    }

    private void post(Runnable r) {
        if (compressListener != null) {
            handler.post(r);
        }
    }

    private File compress(File file) throws IOException {
        String path = file.getAbsolutePath();
        if (predicate != null && !predicate.apply(path)) {
            return file;
        }
        if (leastCompressSize > 0 && file.length() <= ((long) leastCompressSize << 10)) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode image: " + path);
        }
        int sampleSize = 1;
        // Here the sample size doubles while the halved long side stays at or above 1280, and the
        // scale below then brings the long side down to 1280 exactly. For example, a 5000 px side
        // samples by 2 to about 2500 and is then scaled to 1280. Luban itself derives the sample
        // size from the ratio of the sides and does not cap the long side at 1280.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + path);
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (longSide > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longSide;
            matrix.postScale(scale, scale);
        }
        // This stub rotates by the EXIF orientation whatever the file format, while Luban rotates
        // JPEG files only.
        int degrees = orientationDegrees(path);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }
        boolean png = focusAlpha && bitmap.hasAlpha();
        File out = targetFile(path, png ? ".png" : ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static int orientationDegrees(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private File targetFile(String sourcePath, String suffix) throws IOException {
        File dir = TextUtils.isEmpty(targetDir)
                ? new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR) : new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory: " + dir);
        }
        String name = renameListener != null ? renameListener.rename(sourcePath) : null;
        if (TextUtils.isEmpty(name)) {
            name = System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + suffix;
        }
        return new File(dir, name);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int leastCompressSize = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private boolean focusAlpha;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder ignoreBy(int size) {
            leastCompressSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            compressListener = listener;
            return this;
        }

        public void launch() {
            new Luban(this).launch();
        }
    }
}
