/*
 * Read-only message header view for consume reporting that returns header values as strings.
 */
package com.zenbevex.agent.plugin.rabbitamqp_5;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.InHeaders;

import java.util.Map;

public class InboundHeaders implements InHeaders {
	private final Map<String, Object> headers;

    public InboundHeaders(Map<String, Object> headers)
    {
        this.headers = headers;
    }

    @Override
    public String getHeader(String name)
    {
    	// A null map or an absent header both yield null; other values become text through
    	// toString, so an Integer 3 becomes "3".
    	if (headers == null){
    		return null;
    	}
    	Object obj = headers.get(name);
    	if (obj == null){
    		return null;
    	}
        return obj.toString();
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
