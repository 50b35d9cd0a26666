/*
 * Copies each status code, and any message, passed to the servlet response's status and error
 * calls into the web response of the agent's current action, then hands control to
 * Inspecter.callOriginal(). All four methods share one pattern: record through
 * AgentProxy.getAgent().getAction().getWebResponse(), log any exception at debug level through
 * CalveVo's logger and swallow it, then call the original.
 */
package javax.servlet.http;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import javax.servlet.ServletResponse;

/**
 * The Inspect annotation ties these methods to the type named in originalName, matched as an
 * interface.
 */
@Inspect(type = MatchType.Interface, originalName = "javax.servlet.http.HttpServletResponse")
public abstract class HttpServletResponse_Inject implements ServletResponse {
    /**
     * Left abstract, so setHeader gets no recording here.
     */
    public abstract void setHeader(String key, String value);

    public void setStatus(int status) {
        try {
            AgentProxy.getAgent()
                    .getAction()
                    .getWebResponse()
                    .setStatus(status);
        } catch (Exception ex) {
            CalveVo.getAgent().getLogger().debug(ex ,"Servlet: set response status error: {}",ex.getMessage());
        }
        // Sits outside the try, so a failure while recording still lets the call reach
        // callOriginal.
        Inspecter.callOriginal();
    }

    public void setStatus(int status,String message) {
        try {
            AgentProxy.getAgent()
                    .getAction()
                    .getWebResponse()
                    .setStatus(status);
            // If the setStatus call above throws, the message is not recorded, since both calls
            // share one try block.
            AgentProxy.getAgent()
                    .getAction()
                    .getWebResponse()
                    .setStatusMessage(message);
        } catch (Exception ex) {
            CalveVo.getAgent().getLogger().debug(ex ,"Servlet: set response status with message error: {}",ex.getMessage());
        }

        Inspecter.callOriginal();
    }


    public void sendError(int status,String message){
        try {
            AgentProxy.getAgent()
                    .getAction()
                    .getWebResponse()
                    .setStatus(status);
            AgentProxy.getAgent()
                    .getAction()
                    .getWebResponse()
                    .setStatusMessage(message);
        }catch (Exception ex){
            CalveVo.getAgent().getLogger().debug(ex ,"Servlet: send response error with message faild: {}",ex.getMessage());
        }
        Inspecter.callOriginal();
    }


    /**
     * Only the status is recorded; for sendError(404) the web response gets status 404 and no
     * message is set here.
     */
    public void sendError(int status){
        try{
            AgentProxy.getAgent()
                    .getAction()
                    .getWebResponse()
                    .setStatus(status);

        }catch(Exception ex){
            CalveVo.getAgent().getLogger().debug(ex ,"Servlet: send response error faild: {}",ex.getMessage());
        }
        Inspecter.callOriginal();
    }
}
