/*
 * Hooks WebLogic's response implementation so the agent action stored on the paired request can
 * add its response headers just before headers are written, and is ended when the response is
 * sent. Both hooks swallow and log their own failures, then run the original method.
 */
package weblogic.servlet.internal;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(originalName = "weblogic.servlet.internal.ServletResponseImpl", type = MatchType.ExactClass)
public class ServletResponseImpl_Inspect {
    private final ServletRequestImpl request;


    public ServletResponseImpl_Inspect() {
        // The request field takes the value the original constructor assigns, so later hooks can
        // read the action attribute from it.
        this.request = (ServletRequestImpl) Inspecter.callOriginal();
    }

    void writeHeaders()throws IOException{

            // This runs before the original writeHeaders so headers the action adds go out with
            // the rest.
            try {
                Action action = (Action) this.request.getAttribute("CalveVo-Action");
                if (action != null) {
                    action.addOutResponseHeaders();
                }
            } catch (Throwable e) {
                CalveVo.getAgent().getLogger().debug("WebLogic: addOutResponseHeaders error", e);
            }

        Inspecter.callOriginal();
    }


    public final void send() throws IOException {

            try {
                Action action = (Action)this.request.getAttribute("CalveVo-Action");
                if (action != null) {
                    // Same remove-then-destroy order as the request reset hook, so whichever runs
                    // first ends the action and the other finds no attribute.
                    this.request.removeAttribute("CalveVo-Action");
                    action.requestDestroyed();
                }
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "WebLogic: requestDestroyed failed", new Object[0]);
            }

        Inspecter.callOriginal();
    }
}
