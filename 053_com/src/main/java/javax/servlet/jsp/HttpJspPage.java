/*
 * Hooks the _jspService method of every HttpJspPage implementation and traces it. It names the
 * transaction after the page, runs the page's own body, and then reports any exception the page
 * left in the request.
 */
package javax.servlet.jsp;

import com.zenbevex.agent.plugin.jsp20.JspNameReporter;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Inspect(type = MatchType.Interface)
public class HttpJspPage {

    @Trace
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
    {
        // Naming runs before the page body, so the name is set even if callOriginal throws. In
        // that case the error check below is skipped.
        JspNameReporter.reportJspName(getClass(), AgentProxy.getAgent().getTracedMethod());
        Inspecter.callOriginal();

        Object throwable = request.getAttribute("javax.servlet.jsp.jspException");
        // A null or non-Throwable attribute is ignored.
        if (throwable instanceof Throwable) {
            // Any failure while reporting is caught and logged, so it cannot break the response.
            try{
                CalveVo.noticeError((Throwable)throwable);
            }catch(Throwable t)
            {
                AgentProxy.getAgent().getLogger().debug(t,"javax.servlet.jsp.HttpJspPage method _jspService error: {}",t.getMessage());
            }
        }
    }
}
