/*
 * Intercepts WebLogic's servlet exception handling so the agent records the throwable with the
 * request's parameter map before the server's own handling runs.
 */
package weblogic.servlet.internal;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ErrorManager {

    public void handleException(ServletRequestImpl req,
                                ServletResponseImpl resp, Throwable t){
        CalveVo.noticeError(t,req.getParameterMap());
        Inspecter.callOriginal();
    }
}
