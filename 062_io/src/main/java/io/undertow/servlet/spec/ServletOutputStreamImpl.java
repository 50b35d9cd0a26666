/*
 * Lets the agent inject its RUM script into bytes written to the servlet output stream before
 * Inspecter.callOriginal runs.
 */
package io.undertow.servlet.spec;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.agent.proxy.RumRenderException;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

@Inspect
public abstract class ServletOutputStreamImpl {

    public void write(byte[] b, int off, int len) throws IOException {
        try {
            RumMetadata rumMeta = CalveVo.renderRUMScript(off, len, b);
            // A positive returned length swaps in the new buffer and adds that length to len; with
            // len 100 and a returned length of 40, len becomes 140 while off stays the same.
            if ((Integer) rumMeta.getLength() > 0) {
                b = (byte[]) rumMeta.getContent();
                //reponse的总长度也修改了
                len += (Integer) rumMeta.getLength();
            }
        } catch (RumRenderException e) {
        } catch (Exception e) {
            // A RumRenderException is dropped without logging, other failures are only logged, and
            // the write proceeds either way.
            CalveVo.getAgent().getLogger().debug(e, "insert script failed: {}", e.getMessage());
        }
        Inspecter.callOriginal();
    }
}
