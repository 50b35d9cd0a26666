package com.calvevo.agent.config;

import com.calvevo.agent.libs.com.google.common.collect.AbstractIterator;
import com.calvevo.agent.libs.com.google.gson.JsonArray;
import com.calvevo.agent.libs.com.google.gson.JsonElement;
import com.calvevo.agent.libs.com.google.gson.JsonParser;

import java.util.Iterator;

public class ActionNamingRules implements Iterable<AgentConfig> {

    private AgentConfig[] rules;

    public ActionNamingRules(String jsonArray) throws Exception {
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonArray);
        if (jsonElement.isJsonArray()) {
            JsonArray jsonArr = jsonElement.getAsJsonArray();
            if (jsonArr.size() == 0) {
                throw new Exception("ActionNamingRuleConfigList JsonArray.size == 0, cannot convert.");
            }
            this.rules = new AgentConfig[jsonArr.size()];
            for (int i = 0; i < jsonArr.size(); i++) {
                JsonElement el = jsonArr.get(i);
                rules[i] = new AgentConfig(el.getAsJsonObject());
            }
        } else {
            throw new Exception("ActionNamingRuleConfigList JSON is not array");
        }
    }

    @Override
    public Iterator<AgentConfig> iterator() {
        return new AbstractIterator<AgentConfig>() {
            private int index = -1;

            protected AgentConfig nextRule() {
                if (rules == null || index + 1 >= rules.length) {
                    return endOfData();
                }
                index++;
                return rules[index];
            }

            @Override
            protected AgentConfig computeNext() {
                return nextRule();
            }

        };
    }
}
