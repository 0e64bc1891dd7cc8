package com.c3733.sdk.core.net;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Uploads the debug log files to the upload server.
 */
final class FileUploadTask extends VideoUploadTask {

    FileUploadTask(Map<String, String> params, List<File> files, boolean deleteAfter) {
        super(ServerUrls.getInstance().getUploadUrl() + "log", params, "file", files, deleteAfter, null);
    }
}
