/*
 * Adapts a Netty HttpResponse to the agent's ExtendedResponse and OutCookies views. It reads
 * status and headers from the response and writes headers and Set-Cookie values straight into its
 * header set.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.api.agent.ExtendedResponse;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;

import io.netty.handler.codec.http.HttpResponse;

public class ResponseWrapper extends ExtendedResponse implements OutCookies {

	private final HttpResponse response;

	public ResponseWrapper(HttpResponse response) {
		this.response = response;
	}

	public HeaderType getHeaderType() {
		return HeaderType.HTTP;
	}

	/**
	 * Replaces any existing values of the header, whereas addCookie appends another Set-Cookie
	 * line.
	 */
	public void setHeader(String name, String value) {
		response.headers().set(name, value);
	}

	public int getStatus() throws Exception {
		return response.getStatus().code();
	}

	public String getStatusMessage() throws Exception {
		return response.getStatus().reasonPhrase();
	}

	/**
	 * @return 响应类型
	 */
	public String getContentType() {
		return response.headers().get("Content-Type");

	}

	/**
	 * @return 获取响应头
	 */
	public String getResponseHeader(String key) {
		return response.headers().get(key);
	}

	/**
	 * @return 响应长度
	 */
	public long getContentLength() {
		// A missing or non-numeric header gives -1; for example "512" gives 512 and "abc" gives
		// -1.
		String contentLength = response.headers().get("Content-Length");
		try {
			return contentLength != null ? Long.parseLong(contentLength) : -1L;
		} catch (NumberFormatException e) {
			return -1L;
		}
	}

	public void addCookie(String key, String value) {
		response.headers().add("Set-Cookie", key + "=" + value);
	}

	/**
	 * For example, ("id", "7", "/") adds "id=7 ;PATH=/;".
	 */
	public void addCookie(String key, String value, String path) {
		response.headers().add("Set-Cookie", key + "=" + value + " ;PATH=" + path + ";");
	}

}
