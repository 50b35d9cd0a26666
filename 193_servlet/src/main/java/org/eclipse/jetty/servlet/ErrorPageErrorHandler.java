/*
 * Reports the exception stored on the request for Jetty's error-page handling, after
 * Inspecter.callOriginal() runs; any failure while reporting is only logged at debug level.
 */
package org.eclipse.jetty.servlet;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;

@Inspect
public abstract class ErrorPageErrorHandler {

    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // This is read before callOriginal, so the value present on entry is reported even if that
        // call changes the attribute; null means nothing is reported.
        Throwable th = (Throwable)request.getAttribute("javax.servlet.error.exception");
        Inspecter.callOriginal();
        if (th != null) {
            try{
                CalveVo.noticeError(th);
            }catch (Throwable t){
                AgentProxy.getAgent().getLogger().debug(t,"org.eclipse.jetty.server.handler.ErrorHandler method handle error: {}",new Object[]{t.getMessage()});
            }
        }
    }
}
