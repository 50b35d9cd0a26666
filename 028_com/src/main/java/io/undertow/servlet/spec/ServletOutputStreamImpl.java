/*
 * Inspect template for the byte write of the servlet output stream. Before the original write
 * runs, it asks the agent to render the RUM script into the bytes being written. Only when the
 * agent reports a positive added length does it swap in the returned buffer and grow len by that
 * length. Errors leave the arguments as they were.
 */
package io.undertow.servlet.spec;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.agent.proxy.RumRenderException;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.undertow.servlet.handlers.ServletRequestContext;

import java.io.IOException;

@Inspect
public abstract class ServletOutputStreamImpl 
{
	private final ServletRequestContext servletRequestContext =  (ServletRequestContext) Inspecter.callOriginal();

    public void write(byte[] b, int off, int len) throws IOException
    {    	
    	try {
    		// 注入js
    		RumMetadata metadata =  CalveVo.renderRUMScript(off, len, b);
    		// For example, len 100 with a reported length of 40 gives len 140, while off stays the
    		// same, so the new content is written from the same offset.
    		if (((Integer) metadata.getLength()) > 0) {
    			b = (byte[]) metadata.getContent();
    			len += ((Integer) metadata.getLength());
    		}
		} catch (RumRenderException e) {
			//Ignore
		} catch (Exception e) {
			// A RumRenderException is ignored silently; any other failure is only logged at debug
			// level and the write continues.
			CalveVo.getAgent().getLogger().debug("insert script failed: {0}", e.getMessage());
		}
    	
        // This runs on every path: after an injection, a skipped one, or a failure.
        Inspecter.callOriginal();
    }
}
