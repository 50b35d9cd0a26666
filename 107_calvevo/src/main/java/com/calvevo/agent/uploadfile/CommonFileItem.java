package com.calvevo.agent.uploadfile;

/**
 * One file of an upload command's {@code files} or {@code classes} argument:
 * {@code {"fileId", "path"[, "classloader"]}}, read by fastjson.
 */
public class CommonFileItem {
    private String fileId;
    private String path;
    private String classloader;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getClassloader() {
        return classloader;
    }

    public void setClassloader(String classloader) {
        this.classloader = classloader;
    }
}
