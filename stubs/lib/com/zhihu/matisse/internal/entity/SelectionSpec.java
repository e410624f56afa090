// Stand-in for Matisse (com.zhihu.matisse.internal.entity.SelectionSpec): the options of the current pick.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Context context;
    public Set<MimeType> mimeTypeSet;
    public boolean countable;
    public int maxSelectable;
    public List<Filter> filters;
    public int gridExpectedSize;
    public int orientation;
    public float thumbnailScale;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public ImageEngine imageEngine;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        SelectionSpec spec = INSTANCE;
        spec.mimeTypeSet = null;
        spec.countable = false;
        spec.maxSelectable = 1;
        spec.filters = new ArrayList<>();
        spec.gridExpectedSize = 0;
        spec.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        spec.thumbnailScale = 0.5f;
        spec.capture = false;
        spec.captureStrategy = null;
        // This stub leaves the engine null on reset, while Matisse's reset puts in a GlideEngine.
        spec.imageEngine = null;
        return spec;
    }
}
