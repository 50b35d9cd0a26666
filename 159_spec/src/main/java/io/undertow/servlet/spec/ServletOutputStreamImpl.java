/*
 * Intercepts servlet output writes so the agent can splice a script into the outgoing bytes,
 * enlarging the write length and any declared Content-Length by the bytes added.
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
public abstract class ServletOutputStreamImpl {

	public void write(byte[] content, int offset, int len) throws IOException {

		try {
			RumMetadata metadata = CalveVo.renderRUMScript(offset, len, content);
			// A positive metadata length is the byte count inserted; zero keeps the write
			// unchanged.
			if ((Integer) metadata.getLength()>0) {
				content = (byte[]) metadata.getContent();
				// For example, len 100 with 40 inserted bytes becomes 140.
				len += (Integer) metadata.getLength();
				if(shouldChangeContentLength()){
			    	getServletRequestContext().getOriginalResponse().setContentLength((int) (getServletRequestContext().getOriginalResponse().getContentLength() + (Integer) metadata.getLength()));
			    }
			}
		} catch (RumRenderException e) {
			//no_op ok
		} catch (Exception e) {
			// On any failure the write still falls through to the original call.
			CalveVo.getAgent().getLogger().debug("insert script failed: {0}", e.getMessage());
		}
		Inspecter.callOriginal();
	}
	
	private boolean shouldChangeContentLength(){
		// A Content-Length of -1 means none was set, so there is nothing to adjust.
		return getServletRequestContext().getOriginalResponse().getContentLength() > -1;
	}
	
	private String getResponseEncoding(){
		return  getServletRequestContext().getOriginalResponse().getCharacterEncoding();
	}

	abstract ServletRequestContext getServletRequestContext();

}
