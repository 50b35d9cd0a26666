/*
 * Keeps the latest parsed DataItemRules for each application name and refreshes them whenever the
 * agent configuration changes. doStart registers for change events first and then applies the
 * current local configuration at once, so rules are available before any change event arrives.
 * Readers call getRules, while configChanged writes into the concurrent map.
 */
package com.calvevo.agent.core.parameters;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.core.listener.AgentEventListener;
import com.calvevo.agent.libs.com.alibaba.fastjson.JSON;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class DataItemRulesService extends AbstractService implements AgentEventListener {

    /**
     * Keyed by application name, with one entry per application and the newest parse replacing the
     * older one.
     */
    private final ConcurrentHashMap<String, DataItemRules> rulesByApp;

    public DataItemRulesService() {
        super("ParameteresService");
        rulesByApp = new ConcurrentHashMap<>();
    }

    @Override
    protected void doStart() {
        AgentServices.getConfigService().addListener(this);
        AgentConfig local = AgentServices.getConfigService().getAgentConfig();
        // Applies the configuration that already exists, because registering the listener alone
        // would leave the map empty until the first change.
        configChanged(local.getAppName(), local);
    }

    @Override
    protected void doStop() {
        AgentServices.getConfigService().removeListener(this);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void configChanged(String appName, AgentConfig agentConfig) {
        String rulesJson = agentConfig.getDataItemRulesJson();
        // Empty or missing rule JSON returns early, so the rules stored for this application stay
        // as they were and are not cleared.
        if (StringUtils.isEmpty(rulesJson)) {
            return;
        }

        try {
            DataItemRules rules = JSON.parseObject(rulesJson, DataItemRules.class);

            Agent.logger.debug("Add data item rules[{}] for application[{}]. OriginData:{}", rules, appName, rulesJson);

            rulesByApp.put(appName, rules);
        } catch (Exception e) {
            Agent.logger.error("Failed to convert the data items rules of application %s.", appName);
        }
    }

    /**
     * Returns null for an application that has never had rules parsed successfully.
     */
    public DataItemRules getRules(String app) {
        return rulesByApp.get(app);
    }
}
