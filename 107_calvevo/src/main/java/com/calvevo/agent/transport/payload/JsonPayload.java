/*
 * Request body that serializes an object to UTF-8 JSON, optionally compressed with deflate or gzip
 * according to the requested encoding.
 */
package com.calvevo.agent.transport.payload;

import com.calvevo.agent.libs.org.json.simple.JSONValue;
import com.calvevo.agent.collector.RequestBody;
import com.calvevo.agent.c.transport.CompressedJsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public class JsonPayload implements RequestBody<byte[]> {
    private final Object payload;

    public JsonPayload(Object payload) {
        this.payload = payload;
    }

    public byte[] encode(String encoding) throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        OutputStream wrapped = null;
        Writer writer = null;
        try {
            wrapped = wrapStream(bos, encoding);
            writer = new OutputStreamWriter(wrapped, "UTF-8");
            JSONValue.writeJSONString(payload,writer);
            writer.flush();
        } finally {
            if (writer != null) {
                writer.close();
            }
            if (wrapped != null) {
                wrapped.close();
            }
        }
        // The buffer is read only after the finally block has closed the streams, which writes the
        // last compressed data and trailer into it.
        return bos.toByteArray();
    }

    @Override
    public String describe() {
        // The description text comes from CompressedJsonWriter, not from encode.
        return CompressedJsonWriter.toJsonString(payload);
    }

    private OutputStream wrapStream(OutputStream out, String encoding) throws IOException {
        // -1 is Deflater.DEFAULT_COMPRESSION, giving zlib-wrapped deflate output. Any encoding
        // other than deflate or gzip, including null, leaves the bytes uncompressed.
        if ("deflate".equals(encoding)) {
            return new DeflaterOutputStream(out, new Deflater(-1));
        }
        if ("gzip".equals(encoding)) {
            return new GZIPOutputStream(out);
        }
        return out;
    }

    @Override
    public byte[] getBody(String encoding) throws IOException {
        return encode(encoding);
    }
}
