/*
 * Declares the abstract Request and its getResponse, which RequestListener uses to reach the
 * response.
 */
package org.apache.catalina.connector;

import com.calvevo.api.agent.inspect.Inspect;

import javax.servlet.http.HttpServletRequest;

@Inspect
public abstract class Request implements HttpServletRequest {
    public abstract Response getResponse();
}
