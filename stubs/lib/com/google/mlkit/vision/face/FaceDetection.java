// Stand-in for ML Kit face detection (com.google.mlkit.vision.face.FaceDetection): a skin-tone face finder.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "The image holds a face" means: on a grid of about 100 samples across the shorter side, the
 * pixels of skin tone (YCbCr rule: Y &gt; 40, 77 &lt;= Cb &lt;= 127, 133 &lt;= Cr &lt;= 173) form one
 * block, found from the densest run of columns and then of rows, that fills at least 40% of its
 * bounding box and is at least minFaceSize (default 0.1) of the image width wide. That box is
 * reported as the one face; with the landmark mode set to all, the landmarks sit at fixed places
 * inside it (eyes at 38% of its height, nose base at 62%, mouth bottom at 85%, ears at its sides).
 */
public final class FaceDetection {

    private FaceDetection() {
    }

    /**
     * This stub's client finds faces by skin colour alone, unlike ML Kit, whose detector runs a
     * trained face model and can report several faces; here skin-coloured areas that are not faces
     * can match, and faces outside the tone range are missed.
     */
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new SkinToneFaceDetector(options);
    }

    private static final class SkinToneFaceDetector implements FaceDetector {
        private final FaceDetectorOptions options;
        private volatile boolean closed;

        SkinToneFaceDetector(FaceDetectorOptions options) {
            this.options = options;
        }

        /**
         * The task comes back already complete because detection runs on the calling thread,
         * whereas ML Kit runs detection in the background and completes its task later.
         */
        @Override
        public Task<List<Face>> process(Bitmap bitmap, int rotationDegrees) {
            if (closed) {
                return Tasks.forException(new IllegalStateException("This detector is already closed!"));
            }
            try {
                Bitmap image = bitmap;
                if (rotationDegrees % 360 != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationDegrees);
                    image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                Rect box = findSkinBlock(image, options.minFaceSize);
                if (box == null) {
                    return Tasks.forResult(Collections.emptyList());
                }
                List<Face> faces = new ArrayList<>();
                faces.add(new Face(box, landmarks(box)));
                return Tasks.forResult(faces);
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        }

        @Override
        public void close() {
            closed = true;
        }

        private SparseArray<FaceLandmark> landmarks(Rect box) {
            SparseArray<FaceLandmark> marks = new SparseArray<>();
            // ML Kit locates each landmark in the image, but this stub places them at fixed
            // fractions of the box, so they do not follow a head turn or tilt.
            if (options.landmarkMode != FaceDetectorOptions.LANDMARK_MODE_ALL) {
                return marks;
            }
            put(marks, box, FaceLandmark.LEFT_EYE, 0.65f, 0.38f);
            put(marks, box, FaceLandmark.RIGHT_EYE, 0.35f, 0.38f);
            put(marks, box, FaceLandmark.NOSE_BASE, 0.5f, 0.62f);
            put(marks, box, FaceLandmark.MOUTH_LEFT, 0.62f, 0.78f);
            put(marks, box, FaceLandmark.MOUTH_RIGHT, 0.38f, 0.78f);
            put(marks, box, FaceLandmark.MOUTH_BOTTOM, 0.5f, 0.85f);
            put(marks, box, FaceLandmark.LEFT_CHEEK, 0.75f, 0.65f);
            put(marks, box, FaceLandmark.RIGHT_CHEEK, 0.25f, 0.65f);
            put(marks, box, FaceLandmark.LEFT_EAR, 1f, 0.5f);
            put(marks, box, FaceLandmark.RIGHT_EAR, 0f, 0.5f);
            return marks;
        }

        private static void put(SparseArray<FaceLandmark> marks, Rect box, int type, float fx, float fy) {
            marks.put(type, new FaceLandmark(type,
                    new PointF(box.left + fx * box.width(), box.top + fy * box.height())));
        }
    }

    private static Rect findSkinBlock(Bitmap bitmap, float minFaceSize) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        int step = Math.max(1, Math.min(w, h) / 100);
        int gw = (w + step - 1) / step;
        int gh = (h + step - 1) / step;
        boolean[] skin = new boolean[gw * gh];
        int[] row = new int[w];
        for (int gy = 0; gy < gh; gy++) {
            bitmap.getPixels(row, 0, w, 0, gy * step, w, 1);
            for (int gx = 0; gx < gw; gx++) {
                skin[gy * gw + gx] = isSkin(row[gx * step]);
            }
        }
        int[] cols = new int[gw];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                if (skin[gy * gw + gx]) {
                    cols[gx]++;
                }
            }
        }
        int[] colRun = densestRun(cols);
        if (colRun == null) {
            return null;
        }
        int[] rows = new int[gh];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = colRun[0]; gx <= colRun[1]; gx++) {
                if (skin[gy * gw + gx]) {
                    rows[gy]++;
                }
            }
        }
        int[] rowRun = densestRun(rows);
        if (rowRun == null) {
            return null;
        }
        int inside = 0;
        for (int gy = rowRun[0]; gy <= rowRun[1]; gy++) {
            for (int gx = colRun[0]; gx <= colRun[1]; gx++) {
                if (skin[gy * gw + gx]) {
                    inside++;
                }
            }
        }
        int cells = (colRun[1] - colRun[0] + 1) * (rowRun[1] - rowRun[0] + 1);
        Rect box = new Rect(colRun[0] * step, rowRun[0] * step,
                Math.min(w, (colRun[1] + 1) * step), Math.min(h, (rowRun[1] + 1) * step));
        if (cells < 4 || inside < cells * 0.4f || box.width() < minFaceSize * w) {
            return null;
        }
        return box;
    }

    /**
     * The longest run of entries holding at least a quarter of the largest entry, as {first, last}.
     */
    private static int[] densestRun(int[] counts) {
        int max = 0;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        if (max == 0) {
            return null;
        }
        float threshold = Math.max(1, max * 0.25f);
        int bestStart = -1;
        int bestEnd = -1;
        int start = -1;
        for (int i = 0; i <= counts.length; i++) {
            boolean in = i < counts.length && counts[i] >= threshold;
            if (in && start < 0) {
                start = i;
            } else if (!in && start >= 0) {
                if (bestStart < 0 || i - 1 - start > bestEnd - bestStart) {
                    bestStart = start;
                    bestEnd = i - 1;
                }
                start = -1;
            }
        }
        return bestStart < 0 ? null : new int[]{bestStart, bestEnd};
    }

    private static boolean isSkin(int argb) {
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        int b = argb & 0xff;
        float y = 0.299f * r + 0.587f * g + 0.114f * b;
        float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
        float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
        return y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }
}
