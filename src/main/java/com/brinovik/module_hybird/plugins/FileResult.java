package com.brinovik.module_hybird.plugins;

import java.io.File;

/**
 * A file the user took or picked for the page.
 */
public class FileResult {
    private final File file;
    private final String mimeType;

    public FileResult(File file, String mimeType) {
        this.file = file;
        this.mimeType = mimeType;
    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }
}
