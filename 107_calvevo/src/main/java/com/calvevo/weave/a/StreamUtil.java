package com.calvevo.weave.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copying. */
public final class StreamUtil {
    private StreamUtil() {
    }

    /** Copies the stream to its end; closes the input if asked. */
    public static void copy(InputStream in, OutputStream out, boolean close) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            if (close) {
                in.close();
            }
        }
    }

    /** Copies the stream to its end and closes it. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        copy(in, out, true);
    }

    /** Reads the stream to its end; closes it if asked. */
    public static byte[] readFully(InputStream in, boolean close) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out, close);
        return out.toByteArray();
    }
}
