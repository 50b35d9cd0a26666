/*
 * Reports each exception passed to error handling, with the request parameters, to the agent
 * before the original handler runs.
 */
package weblogic.servlet.internal;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ErrorManager {

    void handleException(ServletRequestImpl request, ServletResponseImpl response, Throwable t) {
        CalveVo.noticeError(t, request.getParameterMap());
        Inspecter.callOriginal();
    }
}
