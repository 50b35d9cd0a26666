package com.calvevo.agent.core.attribute;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.service.AgentServices;

/**
 * Keeps attributes with a non-empty name of at most 255 characters and a string, number or boolean
 * value; strings are cut to {@code custom_attribute_size_limit} characters.
 */
public class AttributeSenderImpl implements AttributeSender {
    private static final int MAX_KEY_LENGTH = 255;

    @Override
    public void addAttribute(String key, Object value, String methodName) {
        Action action = Action.getCurrent(false);
        if (action == null) {
            Agent.logger.debug("{}: no action to add custom attribute \"{}\" to", methodName, key);
            return;
        }
        Object verified = verify(key, value, methodName, action.getAgentConfig());
        if (verified != null) {
            action.getAttributes().put(key, verified);
        }
    }

    @Override
    public Object verifyErrorAttribute(String key, Object value, String methodName) {
        Action action = Action.getCurrent(false);
        return verify(key, value, methodName, action == null ? null : action.getAgentConfig());
    }

    private static Object verify(String key, Object value, String methodName, AgentConfig config) {
        if (key == null || key.isEmpty() || key.length() > MAX_KEY_LENGTH) {
            Agent.logger.debug("{}: custom attribute name \"{}\" is empty or longer than {}", methodName, key, MAX_KEY_LENGTH);
            return null;
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (!(value instanceof String)) {
            Agent.logger.debug("{}: custom attribute \"{}\" is not a string, number or boolean: {}", methodName, key, value);
            return null;
        }
        if (config == null && AgentServices.getConfigService() != null) {
            config = AgentServices.getConfigService().getDefaultConfig();
        }
        String text = (String) value;
        int limit = config == null ? text.length() : config.getCustomAttributeSizeLimit();
        return text.length() > limit ? text.substring(0, limit) : text;
    }
}
