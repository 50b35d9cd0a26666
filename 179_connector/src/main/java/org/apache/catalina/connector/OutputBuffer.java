/*
 * Three write overloads, for char arrays, strings and byte arrays, follow the same steps. Each
 * gets the response from getResponse and asks renderRUMScript whether script content was added to
 * the slice. If it was, the overload swaps in the returned buffer, widens len, and raises any
 * declared content length by the same count. Any failure is logged at debug level, and the
 * original write still runs afterwards.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import org.apache.coyote.Response;

/**
 * Injects the RUM script into the written output and adjusts the response
 * content length before the original write method runs.
 */
@Inspect(type=MatchType.ExactClass)
public abstract class OutputBuffer {

    public void write(char[] cbuf, int off, int len) throws IOException{
        try {
            Response response = getResponse();
            if (response != null) {
                int contentLength = response.getContentLength();
                // A returned length above zero means units were added and getContent holds the
                // replacement buffer; zero leaves every argument unchanged.
                RumMetadata<char[], Integer> metadata = CalveVo.renderRUMScript(off, len, cbuf);
                if (metadata.getLength() > 0) {
                    cbuf = metadata.getContent();
                    // off is never reassigned, so the slice keeps its start. For example, off 0,
                    // len 100 and 40 added units gives len 140.
                    len = len + metadata.getLength();
                    // A value of -1 means no length was declared, so none is set. A declared 1000
                    // with 40 added becomes 1040.
                    if (contentLength > -1) {
                        response.setContentLength(contentLength + metadata.getLength());
                    }
                }
            }
        } catch (Throwable t) {
            // Catching Throwable keeps an injection failure from stopping the write.
            CalveVo.getAgent().getLogger().debug(t, "insert script failed: {}", t.getMessage());
        }
        // Sits outside the try so it runs whether injection succeeded, was skipped or failed.
        Inspecter.callOriginal();
    }

    public void write(String str, int off, int len) throws IOException{
        try {
            Response response = getResponse();
            if (response != null) {
                int contentLength = response.getContentLength();
                RumMetadata<String, Integer> metadata = CalveVo.renderRUMScript(off, len, str);
                if (metadata.getLength() > 0) {
                    str = metadata.getContent();
                    len = len + metadata.getLength();
                    if (contentLength > -1) {
                        response.setContentLength(contentLength + metadata.getLength());
                    }
                }
            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug(t, "insert script failed: {}", t.getMessage());
        }
        Inspecter.callOriginal();
    }

    public void write(byte[] b, int off, int len) throws IOException{
        try {
            Response response = getResponse();
            if (response != null) {
                int contentLength = response.getContentLength();
                // Here the added length counts bytes, which matches the content length header's
                // unit.
                RumMetadata<byte[], Integer> metadata = CalveVo.renderRUMScript(off, len, b);
                if (metadata.getLength() > 0) {
                    b = metadata.getContent();
                    len = len + metadata.getLength();
                    if (contentLength > -1) {
                        response.setContentLength(contentLength + metadata.getLength());
                    }
                }
            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug(t, "insert script failed: {}", t.getMessage());
        }
        Inspecter.callOriginal();
    }

    /**
     * A null result makes every overload skip injection and write unchanged.
     */
    public abstract Response getResponse();
}
