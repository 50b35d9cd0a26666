/*
 * Contract for an upload source: open its content, name its entry, build its header and release
 * its resources.
 */
package com.calvevo.agent.uploadfile;

import com.calvevo.agent.uploadfile.exception.UploadException;

import java.io.IOException;
import java.io.InputStream;

public interface Uploadable {
    InputStream openStream() throws UploadException, IOException;

    void release() throws IOException;

    String getEntryName();

    UploadItem.Payload toPayload();
}
