package javax.interceptor;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type=MatchType.Interface)
public abstract class InvocationContext {
    public abstract Object getTarget();

    /**
     * target can be the bean instance, bean class:  BuyImpl@12b67f3d
     * names the traced method "EJB/" plus the part before '@', then calls the original method.
     */
    @Trace(dispatcher = true)
    public Object proceed() throws Exception {
        // add entity name.
        Object bean = getTarget();
        if (bean != null) {
            String className = bean.toString();
            if (className.indexOf("@") > -1) {
                int appendIndex = className.indexOf("@");
                // A string starting with '@' leaves the metric name unchanged, while
                // "BuyImpl@12b67f3d" yields "BuyImpl".
                if (appendIndex > 0) {
                    String entityName = className.substring(0, appendIndex);
                    CalveVo.getAgent().getTracedMethod().setMetricName("EJB", entityName);
                }
            } else {
                // Without '@', the whole toString() text becomes the entity name.
                CalveVo.getAgent().getTracedMethod().setMetricName("EJB", className);
            }
        }
        // The original method runs on every call, even when the target is null.
        return Inspecter.callOriginal();
    }
}
