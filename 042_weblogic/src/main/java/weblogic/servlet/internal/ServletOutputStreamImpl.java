package weblogic.servlet.internal;

import com.calvevo.api.agent.Calvevo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ServletOutputStreamImpl {
    void sendHeaders() {
        try {
            Calvevo.getAgent().getAction().addOutResponseHeaders();
        } catch (Throwable e) {

            Calvevo.getAgent().getLogger().debug("addOutResponseHeaders error", e);
        }
        Inspecter.callOriginal();
    }
}
