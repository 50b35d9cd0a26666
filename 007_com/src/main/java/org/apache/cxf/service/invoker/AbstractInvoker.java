/*
 * Hooks service invocation so each call is named after the implementing class and Java method, and
 * that method is instrumented under CXF before the original invocation runs.
 */
package org.apache.cxf.service.invoker;

import com.zenbevex.agent.plugin.cxf27.CxfHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.cxf.message.Exchange;

@Inspect
public class AbstractInvoker {
  @Trace
  protected Object invoke(Exchange exchange, Object serviceObject, Method m, List<Object> params) {
    try {
      String className = serviceObject.getClass().getName();
      String method = m.getName();
      // Uses the runtime class of the service object, so com.example.HelloImpl with method sayHi
      // gives com.example.HelloImpl.sayHi.
      String fullName = className + "." + method;
      AgentProxy.instrumentation.instrument(m, "CXF");
      CalveVo.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, CxfHelper.WEB_SERVICE, new String[] {fullName});
    } catch (Throwable t) {
      CalveVo.getAgent().getLogger().debug("CXF Instrumentation Error: {}", new Object[] {t});
    }
    // Reached even when naming or instrumenting failed, because the catch above only logs the
    // error.
    return Inspecter.callOriginal();
  }
}
