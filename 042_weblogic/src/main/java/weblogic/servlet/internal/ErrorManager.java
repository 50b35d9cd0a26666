/*
 * Hooks servlet exception handling to report the thrown error with the request's parameter map to
 * the agent, then calls the original handler. A reporting failure is only logged.
 */
package weblogic.servlet.internal;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ErrorManager {
    void handleException(ServletRequestImpl req, ServletResponseImpl res, Throwable t) {
        try {
            CalveVo.noticeError(t, req.getParameterMap());
        } catch (Throwable e) {

            CalveVo.getAgent().getLogger().debug("Calvevo.noticeError error", e);
        }
        Inspecter.callOriginal();
    }
}
