/*
 * Reports errors to the agent as the container produces error responses, then runs the original
 * error handling. sendServletError passes the thrown exception to the agent. sendError reports the
 * message, the HTTP status code and the request URI, for example code 404 together with the path
 * that was requested. Any reporting failure is logged and does not stop the original call.
 */
package com.caucho.server.webapp;

import com.caucho.server.http.CauchoRequest;
import com.caucho.server.http.CauchoResponse;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * report servlet exceptions and HTTP errors
 */
@Inspect
public class ErrorPageManager {
    public void sendServletError(Throwable e, ServletRequest request, ServletResponse response) {
        try {
            CalveVo.noticeError(e);
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("ErrorPageManager.sendServletError error", t);
        }
        Inspecter.callOriginal();
    }

    public void sendError(CauchoRequest request, CauchoResponse response, int code, String message) {
        try {
            AgentProxy.privateApi.reportHTTPError(message, code, request.getRequestURI());
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("ErrorPageManager.sendError error", t);
        }
        Inspecter.callOriginal();
    }
}
