/*
 * Intercepts WebLogic's ChunkOutputWrapper write and print methods to splice the agent's RUM
 * script into outgoing response content before the original method runs. Each hook passes the
 * pending buffer to CalveVo.renderRUMScript and swaps in the returned content only when the
 * reported length is positive and the live response has no Content-Length header. A rendering
 * exception is logged at debug level, and the original call still goes ahead with the unchanged
 * arguments. isContentLengthSetted reaches that response through the agent's current action.
 */
package weblogic.servlet.internal;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.agent.proxy.WebResponse;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.Response;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

@Inspect
public abstract class ChunkOutputWrapper {

    // The reassigned arguments are what the original method receives via callOriginal.
    public void write(byte[] b,int off ,int len) throws IOException{

        try {
            RumMetadata rumMetadata=CalveVo.renderRUMScript(off,len,b);
            // The Content-Length guard keeps a declared length from disagreeing with the larger
            // body.
            if((Integer)rumMetadata.getLength() > 0 &&  !isContentLengthSetted()){
                b=(byte[])rumMetadata.getContent();
                // len grows by the reported length, so len 100 with a reported 40 passes len 140
                // on.
                len=len+(Integer)rumMetadata.getLength();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e,"WebLogic10 render rum error:{} ",e);
        }
        Inspecter.callOriginal();
    }

    public void print(String s) throws IOException{

        try {
            // Null strings and strings of six characters or fewer skip rendering and pass through
            // unchanged.
            if(null != s && s.length()>6){
                RumMetadata rumMetadata=CalveVo.renderRUMScript(0,s.length(),s);
                if((Integer)rumMetadata.getLength() > 0 &&  !isContentLengthSetted()){
                    // No length is adjusted here, because the original print takes the replaced
                    // string whole.
                    s=(String)rumMetadata.getContent();
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e,"WebLogic10 render rum error:{} ",e);
        }

        Inspecter.callOriginal();
    }

    public void write(char[] b,int off,int len) throws IOException{
        try {
            RumMetadata rumMetadata=CalveVo.renderRUMScript(off,len,b);
            if((Integer)rumMetadata.getLength() > 0 &&  !isContentLengthSetted()){
                b=(char[])rumMetadata.getContent();
                len=len+(Integer)rumMetadata.getLength();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e,"WebLogic10 render rum error:{} ",e);
        }
        Inspecter.callOriginal();
    }

    public void write(char[] b) throws IOException{
        try {
            RumMetadata rumMetadata=CalveVo.renderRUMScript(0,b.length,b);
            if((Integer)rumMetadata.getLength() > 0 && !isContentLengthSetted()){
                // The replaced array carries its own length, so there is no length argument to
                // update.
                b=(char[])rumMetadata.getContent();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e,"WebLogic10 render rum error:{} ",e);
        }
        Inspecter.callOriginal();
    }

    // Reads the wrapped WebLogic response through its "delegate" field and checks for a Content-Length header.
    private boolean isContentLengthSetted(){
        WebResponse webResponse=AgentProxy.getAgent().getAction().getWebResponse();

        if (webResponse != null) {
            Response r=webResponse.getResponse();
            if(null != r){
                try {
                    Object o= Invoker.getFieldValue(r,"delegate");
                    if(null!= o && o instanceof ServletResponseImpl){
                        ServletResponseImpl servletResponseImpl=(ServletResponseImpl) o;
                        if(null != servletResponseImpl.getHeader("Content-Length")) return true;
                    }
                } catch (Exception e) {
                    // A reflection failure counts as no Content-Length, which lets injection
                    // proceed.
                    return false;
                }

            }
        }
        return false;
    }

}
