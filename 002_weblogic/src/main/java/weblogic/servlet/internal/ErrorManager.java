/*
 * Intercepts WebLogic's servlet exception handling to report the exception and the request
 * parameters to the agent, then runs the original handler; a failure while reporting is logged and
 * does not stop that handling.
 */
package weblogic.servlet.internal;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ErrorManager {

    public void handleException(ServletRequestImpl request,
                                ServletResponseImpl response, Throwable e) {

        try {
            CalveVo.noticeError(e, request.getParameterMap());
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("Weblogic12：Calvevo.noticeError（)"
                    + " error.", t);
        }

         Inspecter.callOriginal();
    }

}
