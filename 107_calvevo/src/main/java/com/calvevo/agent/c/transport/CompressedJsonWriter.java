/*
 * Chooses how an object is embedded in outgoing JSON: as plain JSON text, as the object itself, or
 * as deflated, Base64-encoded JSON. The class also serves as a marker writer. When serialization
 * already runs through a CompressedJsonWriter, the encode methods return plain JSON rather than
 * nesting compressed strings.
 */
package com.calvevo.agent.c.transport;

import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.libs.org.apache.commons.codec.binary.Base64;
import com.calvevo.agent.libs.org.json.simple.JSONValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class CompressedJsonWriter extends OutputStreamWriter {

    // deflate -1
    private static final int DEFAULT_DEFLATE_LEVEL = Deflater.DEFAULT_COMPRESSION;

    protected CompressedJsonWriter(OutputStream out) throws UnsupportedEncodingException {
        super(out, "UTF-8");
    }

    public static final String toNullJson() {
        return "null";
    }

    public static final boolean isNotJsonWriter(Writer writer) {
        return !(writer instanceof CompressedJsonWriter);
    }

    public static Object encodeOrPass(Object obj, Writer writer) {
        return encodeWithLevel(obj, writer, DEFAULT_DEFLATE_LEVEL);
    }

    /**
     * Order matters: a marker writer wins over the simple-compression setting, and that setting in
     * turn skips deflating entirely.
     */
    public static Object encodeWithLevel(Object obj, Writer writer, int level) {
        if (writer instanceof CompressedJsonWriter) {
            return toJsonString(obj);
        }
        if (AgentServices.getInstance().getConfig().isSimpleCompression()) {
            return obj;
        }
        return deflateBase64(obj, level);
    }

    public static Object encodeWithLimit(Object obj, Writer writer, int level, int limitInBytes) {
        // Compresses first even when the result is then discarded, because the limit applies to
        // the Base64 length; with limit 1000 and 1400 encoded characters, the result is null
        // whatever the writer.
        String base64EncodedBytes = deflateBase64(obj, level);
        if (base64EncodedBytes.length() > limitInBytes) {
            return null;
        }
        if (writer instanceof CompressedJsonWriter) {
            return toJsonString(obj);
        }
        if (AgentServices.getInstance().getConfig().isSimpleCompression()) {
            return obj;
        }
        return base64EncodedBytes;
    }

    public static final String toJsonString(Object obj) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            // Writing through the marker writer makes any encodeOrPass call given this writer
            // during serialization emit plain JSON.
            Writer writer = new CompressedJsonWriter(out);
            JSONValue.writeJSONString(obj, writer);
            writer.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
        }

        // Reached only after an IOException, and falls back to the library's direct string
        // conversion.
        return JSONValue.toJSONString(obj);
    }

    private static String deflateBase64(Object obj, int level) {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        try {
            DeflaterOutputStream def = new DeflaterOutputStream(buff, new Deflater(level));
            Writer writer = new OutputStreamWriter(def, "UTF-8");
            JSONValue.writeJSONString(obj, writer);
            writer.flush();
            // Closing the writer also finishes the deflater stream, so the buffer holds complete
            // compressed data before it is encoded.
            writer.close();
            buff.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return Base64.encodeBase64String(buff.toByteArray());
    }
}
