/*
 * Exposes a Kafka inbound header map to the agent as message-type headers that can be read but are
 * not used for back-propagation.
 */
package com.zenbevex.agent.kafka_2;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.Map;

/**
 * kafka 入站头信息封装
 */
public class InboundWrapper implements InHeaders {

    private final Map<String, Object> delegate;

    public InboundWrapper(Map<String, Object> arguments) {
        this.delegate = arguments;
    }

     /**
     * 获取交易标识
     */
    @Override
    public String getHeader(String name) {
        // A null map, which is what KafkaUtil.processGetMessage passes, makes every lookup return
        // null.
        if (delegate == null) {
            return null;
        }

        Object property = delegate.get(name);
        if (property == null) {
            return null;
        }

        // Non-string values are returned through toString.
        return property.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HeaderType getHeaderType() {
        return HeaderType.MESSAGE;
    }

    /**
     * @return false
     */
    @Override
    public boolean canBack() {
        return false;
    }
}
