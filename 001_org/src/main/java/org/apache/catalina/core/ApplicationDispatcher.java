/*
 * For ASYNC dispatches only, resumes the request through AgentProxy.asyncApi before
 * Inspecter.callOriginal(), then suspends it again if async was restarted and reports
 * requestDestroyed.
 */
package org.apache.catalina.core;

import com.zenbevex.agent.plugin.glassfish4.RequestHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.DispatcherType;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.catalina.connector.Request;

@Inspect
public class ApplicationDispatcher {
    public void dispatch(ServletRequest servletRequest, ServletResponse servletResponse, DispatcherType dispatcherType) {
        boolean isAsyncDispatchingTypeVal = (dispatcherType == DispatcherType.ASYNC);
        if (isAsyncDispatchingTypeVal == true ) {
            // Resolves the container Request from the servlet request; a null result skips the
            // resume.
            Request request = RequestHelper.getRequest(servletRequest);
            if (null != request) {
                AgentProxy.asyncApi.resumeAsync(request);
            }
        }
        
        Inspecter.callOriginal();

    	if (isAsyncDispatchingTypeVal) {
            // Re-suspend only when the dispatched code started async processing again.
            if (servletRequest.isAsyncStarted()){
            	Request request = RequestHelper.getRequest(servletRequest);
                if (null != request) {
                  AgentProxy.asyncApi.suspendAsync(request);
                }
            }
            AgentProxy.getAgent().getAction().requestDestroyed();
        }
    
        
        return;
    }
}
