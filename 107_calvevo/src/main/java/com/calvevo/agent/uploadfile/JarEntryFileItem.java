/*
 * Uploads one entry from inside a jar or zip. The entry's bytes are copied to a temp file, which
 * the base class then zips into a second temp file for upload. release deletes the extracted copy
 * before the base class cleans up its own.
 */
package com.calvevo.agent.uploadfile;

import com.calvevo.agent.uploadfile.exception.UploadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JarEntryFileItem extends CompressedFileItem {
    private String jarPath;
    private String entryPath;
    private File tempFile2;

    public JarEntryFileItem(String appName, String fileId, String path) {
        super(fileId, path, appName);
        // Splits at the first !/: /opt/app.jar!/conf/a.xml gives jar path /opt/app.jar and entry
        // conf/a.xml. A path that starts with !/ or lacks it is refused with a RuntimeException.
        int pos = path.indexOf("!/");
        if (pos > 0) {
            jarPath = path.substring(0, pos);
            entryPath = path.substring(pos + 2);
        } else {
            throw new RuntimeException("Not support path " + path);
        }
    }

    @Override
    public InputStream openStream() throws UploadException, IOException {
        File file = new File(jarPath);
        if(!file.exists()){
            throw new UploadException("File not found, "+jarPath);
        }
        if(!file.canRead()) {
            throw new IOException("The file cannot be read, "+jarPath);
        }
        // The suffix reuses the last path segment, so the example above extracts to a temp file
        // ending in -a.xml.
        tempFile2 = File.createTempFile("temp", "-" + fileName);
        boolean f = false;
        FileOutputStream fos = new FileOutputStream(tempFile2);

        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(file));
            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];
            // Entries are scanned in order and matched by exact name, so the entry part must not
            // start with a slash. The first match is copied, and the scan stops.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                System.out.println(zipEntry.getName());
                if (zipEntry.getName().equals(entryPath)) {
                    int len = zipInputStream.read(buffer);
                    while (len > 0) {
                        fos.write(buffer, 0, len);
                        len = zipInputStream.read(buffer);
                    }
                    f = true;
                    break;
                } else {
                    zipInputStream.closeEntry();
                }
            }
            fos.flush();
        } finally {
            try {
                fos.close();
            } catch (Exception ignored) {
            }
            if(zipInputStream!=null){
                try {
                    zipInputStream.close();
                } catch (Exception ignored) {
                }
            }

        }

        // When no entry matched, the empty temp file is deleted and the field cleared, so release
        // does not touch it again.
        if(!f){
            if(tempFile2!=null){
                //noinspection ResultOfMethodCallIgnored
                tempFile2.delete();
                tempFile2=null;
            }

            throw new UploadException("Resource not found, "+path);
        }
        return compressFile(tempFile2);
    }

    @Override
    public void release() throws IOException {
        if(tempFile2 != null){
            tempFile2.delete();
        }
        super.release();
    }
}
