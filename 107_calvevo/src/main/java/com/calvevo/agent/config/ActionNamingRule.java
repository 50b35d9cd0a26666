package com.calvevo.agent.config;

import com.calvevo.agent.libs.com.google.common.base.Splitter;
import com.calvevo.agent.libs.com.google.common.base.Strings;
import com.calvevo.agent.libs.com.google.gson.JsonArray;
import com.calvevo.agent.libs.com.google.gson.JsonElement;
import com.calvevo.agent.libs.com.google.gson.JsonObject;

import java.util.List;

public class ActionNamingRule {

    public static final int MATCH_KIND_ONE = 1;
    public static final int MATCH_KIND_TWO = 2;
    public static final int MATCH_KIND_THREE = 3;

    public static final int PARAM_KIND_0 = 0;
    public static final int PARAM_KIND_1 = 1;
    public static final int PARAM_KIND_2 = 2;
    public static final int PARAM_KIND_3 = 3;
    public static final int PARAM_KIND_4 = 4;
    public static final int PARAM_KIND_5 = 5;

    public static final int VALUE_SOURCE_0 = 0;
    public static final int VALUE_SOURCE_1 = 1;
    public static final int VALUE_SOURCE_2 = 2;
    public static final int VALUE_SOURCE_3 = 3;
    public static final int VALUE_SOURCE_4 = 4;
    public static final int VALUE_SOURCE_5 = 5;

    private String ruleName;
    private ActionRuleConfig match;
    private UriNamingConfig naming;

    public ActionNamingRule(JsonObject json) {
        ruleName = json.get("name").getAsString();
        match = new ActionRuleConfig(json.get("match").getAsJsonObject());
        naming = new UriNamingConfig(json.get("naming").getAsJsonObject());
    }

    public String getName() {
        return ruleName;
    }

    public ActionRuleConfig getActionRule() {
        return match;
    }

    public UriNamingConfig getUriConfig() {
        return naming;
    }

    private static boolean isPresent(JsonElement e) {
        return e != null && !e.isJsonNull();
    }

    public static class ParamRuleConfig {
        private int type;
        private String name;
        private int match;
        private String value;

        private ParamRuleConfig(JsonObject json) {
            this.type = json.get("type").getAsInt();
            this.name = json.get("name").getAsString();
            this.match = json.get("match").getAsInt();
            JsonElement valueElement = json.get("value");
            if (isPresent(valueElement)) {
                this.value = valueElement.getAsString();
            }
        }

        public int getParamSource() {
            return type;
        }

        public String getParamName() {
            return name;
        }

        public int getMatchMode() {
            return match;
        }

        public String getMatchValue() {
            return value;
        }
    }

    public static class ActionRuleConfig {

        private int method;
        private int matchType;
        private String value;
        private ParamRuleConfig[] params;

        private ActionRuleConfig(JsonObject json) {
            this.method = json.get("method").getAsInt();
            this.matchType = json.get("match").getAsInt();
            this.value = json.get("value").getAsString();

            JsonElement paramsElement = json.get("params");
            if (isPresent(paramsElement) && paramsElement.isJsonArray()) {
                JsonArray paramsArray = paramsElement.getAsJsonArray();
                if (paramsArray.size() > 0) {
                    params = new ParamRuleConfig[paramsArray.size()];
                    for (int i = 0; i < paramsArray.size(); i++) {
                        JsonElement e = paramsArray.get(i);
                        params[i] = new ParamRuleConfig(e.getAsJsonObject());
                    }
                }
            }
        }

        public int getHttpMethod() {
            return method;
        }

        public int getMatchMode() {
            return matchType;
        }

        public String getMatchValue() {
            return value;
        }

        public ParamRuleConfig[] getParamRules() {
            return params;
        }

    }

    public static class UriNamingConfig {

        private boolean singleIndex = false;
        private int[] uriSplitIndexes;
        private Boolean method;
        private String[] params;
        private String[] headers;
        private String[] body;
        private String[] cookies;

        private UriNamingConfig(JsonObject json) {
            parseUriSplit(json);
            String requestMethod = getOptionalString(json, "method");
            if (requestMethod != null) {
                method = Boolean.parseBoolean(requestMethod);
            }

            this.params = parseList(json, "param");
            this.headers = parseList(json, "header");
            this.body = parseList(json, "body");
            this.cookies = parseList(json, "cookie");
        }

        private String getOptionalString(JsonObject json, String name) {
            JsonElement e = json.get(name);
            return isPresent(e) ? e.getAsString() : null;
        }

        private String[] parseList(JsonObject json, String key) {
            String value = getOptionalString(json, key);
            if (Strings.isNullOrEmpty(value))
                return null;
            List<String> paramList = Splitter.on(',').trimResults().omitEmptyStrings().splitToList(value);
            if ((paramList != null) && (paramList.size() > 0))
                return paramList.toArray(new String[paramList.size()]);
            return null;
        }

        private boolean parseUriSplit(JsonObject json){
            String substring = getOptionalString(json, "uri");
            if (substring != null) {
                String trimSubstring = substring.trim();
                if (trimSubstring.contains(",")) {
                    List<String> indexList = Splitter.on(',').trimResults().omitEmptyStrings().splitToList(trimSubstring);
                    this.uriSplitIndexes = new int[indexList.size()];
                    for (int i = 0; i < indexList.size(); i++) {
                        this.uriSplitIndexes[i] = Integer.parseInt(indexList.get(i));
                        if(this.uriSplitIndexes[i] <= 0){
                            throw new RuntimeException("uri split start index must be > 0 ");
                        }
                    }
                    return true;
                }else if ( trimSubstring.matches("\\-?\\d+") ){
                    singleIndex = true;
                    this.uriSplitIndexes = new int[]{Integer.parseInt(trimSubstring)};
                    if(this.uriSplitIndexes[0] == 0){
                        throw new RuntimeException("uri split start index cannot be 0 ");
                    }
                    return true;
                }
            }
            return false;
        }

        public int[] getSegmentIndexes() {
            return uriSplitIndexes;
        }

        public Boolean isAppendMethod() {
            return method;
        }

        public boolean isFromStart() {
            return singleIndex;
        }

        public String[] getQueryStringNames() {
            return params;
        }

        public String[] getHeaderNames() {
            return headers;
        }

        public String[] getParameterNames() {
            return body;
        }

        public String[] getCookieNames() {
            return cookies;
        }
    }

}
