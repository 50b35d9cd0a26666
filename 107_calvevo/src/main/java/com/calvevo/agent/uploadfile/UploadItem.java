/*
 * Base for upload items: holds the file id, path and app name, and builds the header that precedes
 * each item's content.
 */
package com.calvevo.agent.uploadfile;

import java.util.Arrays;

public abstract class UploadItem implements Uploadable {
    private static final byte[] HEADER = new byte[] {0x00, 0x01};
    protected final String fileId;
    protected final String path;
    protected final String appName;

    public UploadItem(String fileId, String path, String appName) {
        this.fileId = fileId;
        this.path = path;
        this.appName = appName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getPath() {
        return path;
    }

    @Override
    public final Payload toPayload() {
        return new Payload() {
            @Override
            public byte[] encode() {
                // header
                byte[] buffer1 = fileId.getBytes();
                // Layout: two header bytes, the file id, a zero byte, the entry name, then a zero
                // byte; the zeros come from copyOf padding. With id ab and entry x.zip, the id
                // fills indexes 2 to 3, index 4 is zero, the name fills 5 to 9, and index 10 is
                // zero, 11 bytes in all.
                byte[] buffer2 = Arrays.copyOf(HEADER, HEADER.length + buffer1.length + 1);
                System.arraycopy(buffer1, 0, buffer2, 2, buffer1.length);

                // entryName
                buffer1 = getEntryName().getBytes();
                buffer2 = Arrays.copyOf(buffer2, buffer2.length + buffer1.length + 1);
                System.arraycopy(buffer1, 0, buffer2, HEADER.length + fileId.getBytes().length + 1, buffer1.length);

                return buffer2;
            }
        };
    }

    public interface Payload {
        byte[] encode();
    }
}
