/*
 * Uploads a plain local file by zipping it directly through the base class.
 */
package com.calvevo.agent.uploadfile;

import com.calvevo.agent.uploadfile.exception.UploadException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class RegularFileItem extends CompressedFileItem {

    public RegularFileItem(String appName, String fileId, String path) {
        super(fileId, path, appName);
    }

    @Override
    public InputStream openStream() throws UploadException, IOException {
        File file = new File(path);
        // A missing file raises UploadException, which the task reports as not found; an
        // unreadable one raises IOException, which is reported as an upload failure.
        if (!file.exists()) {
            throw new UploadException("File not found, " + path);
        }

        if (!file.canRead()) {
            throw new IOException("The file cannot be read, " + path);
        }

        return compressFile(file);
    }
}
