package weblogic.servlet.internal;

import com.calvevo.api.agent.Calvevo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ErrorManager {

    public void handleException(ServletRequestImpl request,
                                ServletResponseImpl response, Throwable e) {

        try {
            Calvevo.noticeError(e, request.getParameterMap());
        } catch (Throwable t) {
            Calvevo.getAgent().getLogger().debug("Weblogic12：Calvevo.noticeError（)"
                    + " error.", t);
        }

         Inspecter.callOriginal();
    }

}
