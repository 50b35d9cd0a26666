package com.zenbevex.agent.plugin.gateway201;

import java.util.List;

import org.springframework.cloud.gateway.filter.headers.HttpHeadersFilter;
import org.springframework.http.HttpHeaders;
import org.springframework.web.server.ServerWebExchange;

public class CalveVoHttpHeadersFilter implements HttpHeadersFilter {

	@Override
	public HttpHeaders filter(HttpHeaders input, ServerWebExchange exchange) {
		HttpHeaders updated = new HttpHeaders();
		input.forEach((header, values) -> {

			if ("X-Calvevo-Data".equalsIgnoreCase(header)) {
				// agent data header is not passed on
			} else if ("set-cookie".equalsIgnoreCase(header)) {
				for (String value : values) {

					// Only cookies whose value starts with CALVEVO_DATA= are dropped; this prefix
					// check is case-sensitive, unlike the header name checks.
					if (!value.startsWith("CALVEVO_DATA=")) {
						updated.add(header, value);
					}

				}
			} else {
				updated.put(header, values);
			}
		});

		return updated;
	}

	@Override
	public boolean supports(Type type) {
		// Applied to response headers only; request headers are not filtered here.
		return type == Type.RESPONSE;
	}

}
