/*
 * Intercepts Tomcat's response output buffer so that each character, string or byte write can have
 * a monitoring script spliced into its data before the original write runs. Each write asks the
 * agent to render the script into the given range. When something is added, the write length and
 * any declared content length grow by the same amount.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import org.apache.coyote.Response;

@Inspect(type=MatchType.ExactClass)
public abstract class OutputBuffer {

	/**
	 * Bound through Inspecter.callOriginal instead of holding a value of its own; when null,
	 * writes pass through untouched.
	 */
	private Response coyoteResponse = (Response) Inspecter.callOriginal();

	public void write(char cbuf[], int off, int len) throws IOException {
		try{
			if (coyoteResponse != null) {
				int contentLength = coyoteResponse.getContentLength();
		        RumMetadata<char[], Integer> result = CalveVo.renderRUMScript(off, len, cbuf);
		        if (result.getLength() > 0) {
					cbuf = result.getContent();
					// With off 0, len 500 and 120 inserted units, len becomes 620.
					len += result.getLength();
					// A content length of -1 means none was declared, so only a known length, say
					// 1000, is raised, here to 1120.
					if (contentLength > -1) {
						coyoteResponse.setContentLength(contentLength + result.getLength());
					}
				}
			}
		}catch(Throwable e){
			CalveVo.getAgent().getLogger().debug("insert script failed: {} {}",e.getMessage());
		}
		
		Inspecter.callOriginal();
	}

	public void write(String s, int off, int len) throws IOException {
		try{
			if (coyoteResponse != null) {
				int contentLength = coyoteResponse.getContentLength();
				RumMetadata<String, Integer> result = CalveVo.renderRUMScript(off, len, s);
				if (result.getLength() > 0) {
					s = result.getContent();
					len += result.getLength();
					if (contentLength > -1) {
						coyoteResponse.setContentLength(contentLength + result.getLength());
					}
				}
			}}catch(Throwable e){
				CalveVo.getAgent().getLogger().debug("insert script failed: {} {}",e.getMessage());
			}
		Inspecter.callOriginal();
	}

	public void write(byte b[], int off, int len) throws IOException {
		try{
			if (coyoteResponse != null) {
				int contentLength = coyoteResponse.getContentLength();
		        RumMetadata<byte[], Integer> result = CalveVo.renderRUMScript(off, len, b);
		        if (result.getLength() > 0) {
					b = result.getContent();
					len += result.getLength();
					if (contentLength > -1) {
						coyoteResponse.setContentLength(contentLength + result.getLength());
					}
				}
			}
		}catch(Throwable e){
			CalveVo.getAgent().getLogger().debug("insert script failed: {} {}",e.getMessage());
		}
		Inspecter.callOriginal();
	}
}
