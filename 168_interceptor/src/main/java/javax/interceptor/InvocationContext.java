/*
 * Names the traced method's metric "EJB" plus the interceptor target's class part (the text of its
 * toString() before "@", or the whole string if there is no "@"), then runs the original proceed.
 * Errors while naming are logged at debug level and do not stop the call.
 */
package javax.interceptor;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface)
public abstract class InvocationContext {

    public abstract Object getTarget();

    @Trace(dispatcher = true)
    public Object proceed() throws Exception {
        try {
            Object obj = getTarget();
            if (obj != null) {
                String target = obj.toString();
                if (target.indexOf("@") > -1) {
                    // default toString() is "ClassName@hash"; keep only the class part
                    int pos = target.indexOf("@");
                    // A string starting with "@" would give an empty bean name, so no metric is
                    // set then.
                    if (pos > 0) {
                        String beanName = target.substring(0, pos);
                        CalveVo.getAgent().getTracedMethod().setMetricName(
                                new String[]{"EJB", beanName});
                    }
                } else {
                    CalveVo.getAgent().getTracedMethod().setMetricName(
                            new String[]{"EJB", target});
                }

            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e,
                    "EJB: InvocationContext.proceed error: {}", new Object[]{e.getMessage()});
        }
        // This sits outside the try, so exceptions from the original call reach the caller instead
        // of being logged.
        return Inspecter.callOriginal();
    }
}
