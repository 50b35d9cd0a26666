package com.calvevo.agent.config;

/**
 * Settings of the upload-file and upload-class commands ({@code upload_file.*}).
 */
public interface UploadFileConfig {

    boolean isEnabled();
}
