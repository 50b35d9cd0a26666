package com.calvevo.agent.extension.loader;

import com.calvevo.agent.extension.ExternalFile;
import com.calvevo.agent.extension.exception.ExtensionException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Extension file backed by a byte array instead of a file on disk; the content is kept as passed,
 * not copied.
 */
public class InMemoryExtension extends ExternalFile {
    private byte[] content;

    public InMemoryExtension(String absolutePath, String name, byte[] content) {
        super(absolutePath, name, 0L);
        this.content = content;
    }

    @Override
    public InputStream openStream(){
        // Each call returns a fresh stream positioned at the first byte, so callers may read the
        // content repeatedly.
        InputStream inputStream = new ByteArrayInputStream(content);
        return inputStream;
    }

    @Override
    public <T> T convertTo(Class<T> clazz) throws ExtensionException{
        // Always throws, whatever class is requested.
        throw new ExtensionException("Not support convert to "+clazz);
    }
}
