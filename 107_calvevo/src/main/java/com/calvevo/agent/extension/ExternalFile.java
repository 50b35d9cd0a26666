package com.calvevo.agent.extension;

import com.calvevo.agent.extension.exception.ExtensionException;

import java.io.IOException;
import java.io.InputStream;

/** A file of custom instrumentation that a collector found: its path, name and change time. */
public abstract class ExternalFile {
    private final String absolutePath;
    private final String name;
    private final long modifyTime;

    protected ExternalFile(String absolutePath, String name, long modifyTime) {
        this.absolutePath = absolutePath;
        this.name = name;
        this.modifyTime = modifyTime;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getName() {
        return name;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public abstract InputStream openStream() throws IOException;

    public abstract <T> T convertTo(Class<T> clazz) throws ExtensionException;

    @Override
    public String toString() {
        return absolutePath;
    }
}
