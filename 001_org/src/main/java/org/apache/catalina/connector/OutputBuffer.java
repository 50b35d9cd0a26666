/*
 * Hooks the three write overloads of the exact OutputBuffer class to add agent response headers
 * and inject a RUM script into written content. It keeps the response passed to setCoyoteResponse
 * in an added field. Each write asks the agent to render the script for the given slice. When that
 * returns a positive length, the content and len parameters are reassigned and a declared
 * Content-Length is raised by the same amount before the buffer's own write runs. Failures are
 * logged at debug level and the write still proceeds.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.io.IOException;

@Inspect(type = MatchType.ExactClass)
public abstract class OutputBuffer {

	@NewField
	private Response _coyoteResponse;

	public void write(char content[], int off, int len) throws IOException {
		AgentProxy.getAgent().getAction().addOutResponseHeaders();
		try {
			RumMetadata metadata = CalveVo.renderRUMScript(off, len, content);
			if ((Integer) metadata.getLength() > 0) {
				content = (char[]) metadata.getContent();
				// len grows by the injected length. For example, off 0, len 100 and a 40-character
				// script give len 140.
				len += (Integer) metadata.getLength();

				if (shouldChangeContentLength()) {
					// For example, a declared length of 1000 with 40 characters injected becomes
					// 1040.
					this._coyoteResponse.setContentLength((int) (this._coyoteResponse.getCoyoteResponse().getContentLength() + (Integer) metadata.getLength()));
				}
			}
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug(e, "insert script failed: {}", e.getMessage());
		}
		
		Inspecter.callOriginal();
	}

	public void write(String s, int off, int len) throws IOException {
		AgentProxy.getAgent().getAction().addOutResponseHeaders();
		try {
			RumMetadata metadata = CalveVo.renderRUMScript(off, len, s);
			if ((Integer) metadata.getLength() > 0) {
				s = (String) metadata.getContent();
				len += (Integer) metadata.getLength();

				if (shouldChangeContentLength()) {
					this._coyoteResponse.setContentLength((int) (this._coyoteResponse.getCoyoteResponse().getContentLength() + (Integer) metadata.getLength()));
				}
			}
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug(e, "insert script failed: {}", e.getMessage());
		}

		Inspecter.callOriginal();
	}

	public void write(byte content[], int off, int len) throws IOException {
		AgentProxy.getAgent().getAction().addOutResponseHeaders();
		try {
			RumMetadata metadata = CalveVo.renderRUMScript(off, len, content);
			if ((Integer) metadata.getLength() > 0) {
				content = (byte[]) metadata.getContent();
				len += (Integer) metadata.getLength();

				if (shouldChangeContentLength()) {
					this._coyoteResponse.setContentLength((int) (this._coyoteResponse.getCoyoteResponse().getContentLength() + (Integer) metadata.getLength()));
				}
			}
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug(e, "insert script failed: {}", e.getMessage());
		}
		Inspecter.callOriginal();
	}

	private boolean shouldChangeContentLength() {
		// A value of -1 marks an undeclared length, which is left untouched.
		return this._coyoteResponse.getCoyoteResponse().getContentLength() > -1;
	}
	
	public void setCoyoteResponse(Response coyoteResponse) {
		this._coyoteResponse = coyoteResponse;
		// Stores the response before the buffer's own setter runs.
		Inspecter.callOriginal();
	}
}
