/*
 * Hooks each write path of the connector output buffer so the agent can insert its script into the
 * response body before the original write runs. Each write asks renderRUMScript for the content
 * with the script inserted. When something was added, the local content and length are replaced,
 * and a declared content length is raised by the same amount. The Response recorded by
 * setCoyoteResponse supplies that length, so it has to be set before any write.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.io.IOException;

/**
 * 在输出缓冲类中添加Response
 */
@Inspect(type = MatchType.ExactClass)
public abstract class OutputBuffer {

	@NewField
	private Response _coyoteResponse;

	@SuppressWarnings("unused")
	public void write(char[] c, int off, int len) throws IOException {
		try {
			RumMetadata metadata = CalveVo.renderRUMScript(off, len, c);
			if (metadata.getLength() > 0) {
				c = (char[]) metadata.getContent();
				len += metadata.getLength();
				// A declared length of -1 means none was set, so it is left unchanged. Otherwise a
				// declared 1000 with 120 inserted characters becomes 1120.
				if (shouldChangeContentLength()) {
					this._coyoteResponse.setContentLength((int) (_coyoteResponse.getCoyoteResponse().getContentLength() + (Integer) metadata.getLength()));
				}
			}
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug(e, "insert script failed: {}", e.getMessage());
		}
		Inspecter.callOriginal();
	}

	@SuppressWarnings("unused")
	public void write(String s, int off, int len) throws IOException {
		try {
			RumMetadata metadata = CalveVo.renderRUMScript(off, len, s);
			if (metadata.getLength() > 0) {
				s = (String) metadata.getContent();
				len += metadata.getLength();
				if (shouldChangeContentLength()) {
					this._coyoteResponse.setContentLength((int) (_coyoteResponse.getCoyoteResponse().getContentLength() + (Integer) metadata.getLength()));
				}
			}
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug(e, "insert script failed: {}", e.getMessage());
		}
		Inspecter.callOriginal();
	}

	@SuppressWarnings("unused")
	public void write(byte[] b, int off, int len) throws IOException {
		try {
			RumMetadata metadata = CalveVo.renderRUMScript(off, len, b);
			if (metadata.getLength() > 0) {
				b = (byte[]) metadata.getContent();
				len += metadata.getLength();
				if (shouldChangeContentLength()) {
					this._coyoteResponse.setContentLength((int) (_coyoteResponse.getCoyoteResponse().getContentLength() + (Integer) metadata.getLength()));
				}
			}
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug(e, "insert script failed: {}", e.getMessage());
		}
		Inspecter.callOriginal();
	}

	private boolean shouldChangeContentLength() {
		return (_coyoteResponse.getCoyoteResponse().getContentLength() > -1);
	}
	
	/**
	 * 设置Response
	 * 
	 * @param response 请求对应的Response
	 */
	public void setCoyoteResponse(Response response) {
		_coyoteResponse = response;
		Inspecter.callOriginal();
	}
}
