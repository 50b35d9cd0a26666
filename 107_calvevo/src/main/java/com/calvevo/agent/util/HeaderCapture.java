/*
 * Copies HTTP request headers into an Action's attributes once three gates pass: the action is not
 * ignored, header capture is enabled for its application, and the header map is non-empty. The
 * copy drops the agent's own headers and any key over the length limit, and it truncates long
 * values. It keeps the input's iteration order.
 */
package com.calvevo.agent.util;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.service.AgentServices;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HeaderCapture {
	
	/**
	 * 将http请求中的header信息记录到Action 中
	 * 
	 * @param action
	 * @param headers
	 *            http header
	 */
	public static void captureHeaders(
			Action action, 
			Map<String, Object> headers) {

		if (action.isIgnored()) {
			return;
		}

		// 检查配置文件中 是否允许 将http header 追强到 trace中
		if (!AgentServices.getConfigService().isCaptureHeadersEnabled(action.getApplicationName())) {
			return;
		}

		if (headers == null || headers.isEmpty()) {
			return;
		}

		Map<String, String> headerMap = filterHeaders(headers, action.getTransactionConfig().getMaxParameterLength());

		// The filtered map is stored as one attribute value under a single fixed key rather than
		// spread over one attribute per header.
		action.getAttributes().put("message.headers.", headerMap);

	}

	/**
	 * One limit bounds both keys and values. A key over it is dropped, and a value over it is cut.
	 * For example, with limit 5, key "Accept" (6 chars) is skipped, while value "abcdefg" under
	 * key "Host" becomes "abcde".
	 */
	static Map<String, String> filterHeaders(Map<String, Object> headers, int keyLengthLimit) {
		
		Map<String, String> result = new LinkedHashMap<String,String>();

		for (Map.Entry<String, Object> e : headers.entrySet()) {

			// x-CalveVo-,CalveVoId
			if (e.getKey().startsWith("X-Calvevo") || e.getKey().startsWith("CalvevoID")) {
				continue;
			}

			if (e.getKey().length() > keyLengthLimit) {
				Agent.logger.debug("Rejecting request parameter with key \"{}\" because the key is over the size"
						+ " limit of {}", e.getKey(), keyLengthLimit);
				continue;
			}

			String value = truncateValue(e.getValue(), keyLengthLimit);
			if (value != null) {
				result.put(e.getKey(), value);
			}
		}

		return result;

	}

	private static String truncateValue(Object value, int maxLength) {
		// Null values and values whose toString is empty yield null, which makes filterHeaders
		// leave that header out entirely.
		if (value == null || value.toString().length() == 0) {
			// skip.
			return null;
		}
		
		if (value.toString().length() > maxLength) {
			// truncate
			value = value.toString().substring(0, maxLength);
		}
		return value.toString();
	}
}
