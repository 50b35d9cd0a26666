/*
 * Advice on StandardContextValve.invoke that opens agent tracking around each request passed to a
 * context. Before the original invoke, it gets an Action, initializes it with JbossRequest and
 * JbossResponse wrappers, stores it under "CalveVo-Action" for the request advice and listener to
 * find, and creates a root tracer. Afterwards it finishes that tracer.
 */
package org.apache.catalina.core;

import com.zenbevex.agent.plugin.jboss7.JbossRequest;
import com.zenbevex.agent.plugin.jboss7.JbossResponse;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.ExitTracer;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import javax.servlet.ServletException;

@Inspect(originalName = "org.apache.catalina.core.StandardContextValve", type = MatchType.ExactClass)
class StandardContextValve_Inspect {

    public final void invoke(org.apache.catalina.connector.Request request, org.apache.catalina.connector.Response response) throws IOException, ServletException {

        // Stays null if setup fails, which skips the finish step below.
        ExitTracer defaultRootTracer = null;
        try {

            Action action = AgentProxy.getAgent().getAction(true);
            action.requestInitialized(new JbossRequest(request), new JbossResponse(response));
            // This attribute name is the one the request advice and request listener read back.
            request.setAttribute("CalveVo-Action", action);
            /*
             * 创建默认的defaultRootTracer
             */
            defaultRootTracer = AgentProxy.instrumentation.createDefaultRootTracer();



        } catch (Throwable e) {

            CalveVo.getAgent().getLogger().debug("StandardContextValve error", e);
        }
        // Runs whether or not setup succeeded, so agent errors do not block request handling.
        Inspecter.callOriginal();
        try {

            if (defaultRootTracer != null) {

                // Reached only when the original invoke returns without throwing, because no
                // finally block surrounds it.
                defaultRootTracer.finish(177, null);
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug("StandardContextValve finish defaultRootTracer found error {}", e);
        }

    }


}
