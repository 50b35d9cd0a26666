/*
 * Gives the agent read-only access to a consumed message's headers as consume reports expect,
 * returning each value as a string.
 */
package com.zenbevex.agent.plugin.rabbitamqp_3_5;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.Map;

/**
 * 读取消费消息中的链路跟踪头
 */
public class InboundHeadersAdapter implements InHeaders {

    private final Map<String, Object> headers;

    public InboundHeadersAdapter(Map<String, Object> headers) {
        this.headers = headers;
    }

    @Override
    public String getHeader(String name) {
        // A message without headers yields null for every name instead of failing; any non-null
        // value is returned through its toString.
        if (headers == null) {
            return null;
        }
        Object headerValue = headers.get(name);
        return headerValue == null ? null : headerValue.toString();
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }

    @Override
    public boolean canBack() {
        return false;
    }
}
