/*
 * Hooks the sending of response headers so the agent adds its outgoing headers first. A failure
 * there is only logged, and the original send still follows.
 */
package weblogic.servlet.internal;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ServletOutputStreamImpl {
    void sendHeaders() {
        try {
            CalveVo.getAgent().getAction().addOutResponseHeaders();
        } catch (Throwable e) {

            CalveVo.getAgent().getLogger().debug("addOutResponseHeaders error", e);
        }
        Inspecter.callOriginal();
    }
}
