/*
 * Base for items whose content is sent as a zip archive. The subclass prepares a local file,
 * compressFile zips it into a temp file and returns a stream over it, and release deletes that
 * temp file and closes the stream.
 */
package com.calvevo.agent.uploadfile;

import com.calvevo.agent.Agent;
import com.calvevo.agent.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This abstract class provides the compress file to zip file.
 *
 * <p/>
 * 主要用来压缩文件到zip。
 *
 */
public abstract class CompressedFileItem extends UploadItem {
    private String zipName;

    private File tempFile;
    private InputStream zipStream;
    protected String fileName;

    public CompressedFileItem(String fileId, String path, String appName) {
        super(fileId, path, appName);
        this.zipName = deriveZipName(path);
    }

    /**
     * Strips one trailing slash or backslash, then takes the last segment, preferring forward
     * slashes: /var/log/app/ gives fileName app and app.zip, and C:\logs\a.txt gives a.txt.zip. It
     * also sets fileName, which subclasses read later.
     */
    private String deriveZipName(String path) {
        if(path.endsWith("/") || path.endsWith("\\")) {
            path = path.substring(0, path.length() - 1);
        }
        int slashPos = path.lastIndexOf("/");
        if (slashPos == -1) {
            slashPos = path.lastIndexOf("\\");
        }
        if(slashPos != -1) {
            fileName = path.substring(slashPos + 1);
            return fileName + ".zip";
        } else {
            fileName = path;
            return path + ".zip";
        }
    }

    public InputStream compressFile(File file) throws IOException {
        // The temp name includes the file id. If zipping fails, the error is logged and rethrown
        // as IOException, and the temp file is left for release to delete.
        tempFile = File.createTempFile("calvevo-" + fileId, ".zip");
        try {
            ZipUtils.zip(file, new FileOutputStream(tempFile));
        } catch (Exception e) {
            String desc = "Compressed file failed, " + file;
            Agent.logger.error(desc, e);
            throw new IOException(desc, e);
        }
        zipStream = new FileInputStream(tempFile);
        return zipStream;
    }

    @Override
    public void release() throws IOException {
        if (tempFile != null) {
            //noinspection ResultOfMethodCallIgnored
            tempFile.delete();
        }
        if (zipStream != null) {
            zipStream.close();
        }
    }

    @Override
    public String getEntryName() {
        return zipName;
    }
}
