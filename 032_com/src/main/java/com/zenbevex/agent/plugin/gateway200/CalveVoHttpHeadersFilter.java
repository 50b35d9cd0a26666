/*
 * Builds a new response header set that keeps every header except X-Calvevo-Data (matched
 * case-insensitively) and drops any Set-Cookie value that starts with "CALVEVO_DATA=", leaving the
 * input headers unmodified.
 */
package com.zenbevex.agent.plugin.gateway200;

import java.util.List;

import org.springframework.cloud.gateway.filter.headers.HttpHeadersFilter;
import org.springframework.http.HttpHeaders;
import org.springframework.web.server.ServerWebExchange;

/**
 * 用于过滤返回给客户端的响应头中的X-Calvevo-Data头和以TINGYUN_DATA=开头的set-cookie值
 */
public class CalveVoHttpHeadersFilter implements HttpHeadersFilter {
    public HttpHeaders filter(HttpHeaders input, ServerWebExchange exchange) {
        HttpHeaders updated = new HttpHeaders();

        input.forEach((headerName, headerValues) -> {
            if ("X-Calvevo-Data".equalsIgnoreCase(headerName)) {
                return;
            }

            if ("set-cookie".equalsIgnoreCase(headerName)) {
                for (String headerValue : headerValues) {
                    // The prefix test is case-sensitive, and a Set-Cookie header whose values are
                    // all dropped leaves no entry in the result.
                    if (!headerValue.startsWith("CALVEVO_DATA=")) {
                        updated.add(headerName, headerValue);
                    }
                }
            } else {
                updated.put(headerName, headerValues);
            }
        });

        return updated;
    }

    public boolean supports(Type type) {
        // Applies only to the RESPONSE type, so request headers are never passed through this
        // filter.
        return type == Type.RESPONSE;
    }
}
