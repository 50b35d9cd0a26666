package com.calvevo.agent.uploadfile;

import com.calvevo.agent.service.AgentServices;

import java.io.InputStream;

/**
 * Sends an upload (its header and content, as {@link UploadTask} builds it) to the collector
 * ({@code uploadFile}).
 */
public class FileUploader {

    public void upload(String fileId, InputStream stream) {
        AgentServices.getCollectorService().uploadFile(fileId, stream);
    }
}
