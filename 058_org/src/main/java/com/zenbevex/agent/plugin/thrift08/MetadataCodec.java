/*
 * Packs request metadata into a byte buffer between ### markers, turns such buffers back into text
 * and pulls the marked text out again. It also derives a "host:port" string for the socket behind
 * a Thrift protocol. Address lookups never throw: any failure yields "unknown:-1", and
 * non-blocking sockets yield "unsupport:-1", so callers always get a string with a colon in it.
 */
package com.zenbevex.agent.plugin.thrift08;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TNonblockingSocket;
import org.apache.thrift.transport.TSocket;

public class MetadataCodec {
    public final static String FORMAT = "###{0}###";
    public final static Charset UTF8 = Charset.forName("UTF-8");
    private final static Pattern PATTERN = Pattern.compile("###(.*)###");

    /**
     * Example: "abc" becomes the UTF-8 bytes of "###abc###"; only FORMAT is parsed as a pattern,
     * so braces inside the metadata are inserted as plain text.
     */
    public static ByteBuffer encode(String meta) {
        return ByteBuffer.wrap(MessageFormat.format(FORMAT, meta).getBytes(UTF8));
    }

    /**
     * Reads the bytes from position to limit of the backing array without moving the position; a
     * buffer with no accessible array, such as a direct one, makes array() throw.
     */
    public static String decode(ByteBuffer buf) {
        return new String(buf.array(), buf.arrayOffset() + buf.position(), buf.remaining(), UTF8);
    }

    /**
     * The match is greedy and may start anywhere in the header: "x###a###b###" yields "a###b",
     * while text without two markers yields null.
     */
    public static String extract(final String header) {
        Matcher m = PATTERN.matcher(header);

        if (m.find()) {
            return m.group(1);
        }

        return null;
    }

    public static String getAddress(final TProtocol oProt) {

        try {

            if (oProt.getTransport() instanceof TSocket) {
                return getAddress((TSocket) oProt.getTransport());
            }

            if (oProt.getTransport() instanceof TNonblockingSocket) {
                return getUnsupportedAddress();
            }

            if (!(oProt.getTransport() instanceof TFramedTransport)) {
                return "unknown:-1";
            }

            // the wrapped transport is private in TFramedTransport, so it is read reflectively
            final TFramedTransport frame = (TFramedTransport) oProt.getTransport();
            final Field field = frame.getClass().getDeclaredField("transport_");
            field.setAccessible(true);
            final Object transport_ = field.get(frame);

            if (transport_ instanceof TSocket) {
                return getAddress((TSocket) transport_);
            }

            if (transport_ instanceof TNonblockingSocket) {
                return getUnsupportedAddress();
            }

            return "unknown:-1";

        } catch (Throwable ignored) {
            return "unknown:-1";
        }

    }

    public static String getAddress(final TSocket so) {
        try {
            final String sockedAddr = so.getSocket().getInetAddress().getHostAddress();
            final int socketPort = so.getSocket().getPort();

            // Checked after the lookup so an empty host string is reported as unknown rather than
            // as ":port"; an absent socket throws earlier and ends in the catch.
            if ("".equals(sockedAddr) || null == sockedAddr) {
                return "unknown:-1";
            }

            return sockedAddr + ":" + socketPort;

        } catch (Throwable ignored) {
            return "unknown:-1";
        }
    }

    public static String getUnsupportedAddress() {
        return "unsupport:-1";
    }

}
