/*
 * Turns a JSON array of rule objects into a fixed array of ActionNamingRule and hands the rules
 * out in array order through an AbstractIterator. The constructor throws if the input is not a
 * JSON array or is an empty one, so a built instance holds at least one rule.
 */
package com.calvevo.agent.config;

import com.calvevo.agent.libs.com.google.common.collect.AbstractIterator;
import com.calvevo.agent.libs.com.google.gson.JsonArray;
import com.calvevo.agent.libs.com.google.gson.JsonElement;
import com.calvevo.agent.libs.com.google.gson.JsonParser;

import java.util.Iterator;

public class ActionNamingRules implements Iterable<ActionNamingRule> {

    private ActionNamingRule[] rules;

    public ActionNamingRules(String jsonArray) throws Exception {
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(jsonArray);
        if (jsonElement.isJsonArray()) {
            JsonArray jsonArr = jsonElement.getAsJsonArray();
            if (jsonArr.size() == 0) {
                throw new Exception("ActionNamingRuleConfigList JsonArray.size == 0, cannot convert.");
            }
            // One slot per element, filled in order; Gson's getAsJsonObject throws if an element
            // is not a JSON object, and that ends construction.
            this.rules = new ActionNamingRule[jsonArr.size()];
            for (int i = 0; i < jsonArr.size(); i++) {
                JsonElement el = jsonArr.get(i);
                rules[i] = new ActionNamingRule(el.getAsJsonObject());
            }
        } else {
            throw new Exception("ActionNamingRuleConfigList JSON is not array");
        }
    }

    @Override
    public Iterator<ActionNamingRule> iterator() {
        return new AbstractIterator<ActionNamingRule>() {
            // Starts before the first slot and each call moves it forward by one, so rules[0]
            // comes first and every new iterator starts over from the beginning.
            private int index = -1;

            protected ActionNamingRule nextRule() {
                if (rules == null || index + 1 >= rules.length) {
                    return endOfData();
                }
                index++;
                return rules[index];
            }

            @Override
            protected ActionNamingRule computeNext() {
                return nextRule();
            }

        };
    }
}
