/*
 * Base for user info results, holding an origin code that defaults to 0. The JSON form is final:
 * it always writes "origin", writes getKey as "value" and getValue as "error", and includes those
 * two only when they are non-null. toString reads the value and error fields directly rather than
 * the getters.
 */
package com.calvevo.agent.collect.trace;

import com.calvevo.agent.libs.org.json.simple.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseUserInfo implements TraceResult {
    protected int origin = 0;
    protected String value;
    protected ParamKey error;

    @Override
    public int getCode() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    @Override
    public final void writeJSONString(Writer writer) throws IOException {
        final Map<String, Object> userInfo = new HashMap<String, Object>(3);
        userInfo.put("origin" , getCode());
        if(getKey() != null) {
            userInfo.put("value", getKey());
        }
        if(getValue() != null) {
            userInfo.put("error", getValue());
        }
        JSONObject.writeJSONString(userInfo, writer);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserInfo{");
        sb.append("origin=").append(origin);
        sb.append(", value='").append(value).append('\'');
        sb.append(", error='").append(error).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
