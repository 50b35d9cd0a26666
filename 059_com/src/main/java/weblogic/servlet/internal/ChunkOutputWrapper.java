/*
 * Intercepts the four write and print methods of WebLogic's chunked output wrapper to splice a
 * real-user-monitoring script into outgoing body data before the original method runs. Each method
 * asks CalveVo.renderRUMScript for a rendered result and swaps in its content only when that
 * result reports a positive length and the response has no Content-Length header. Any exception
 * while rendering is logged at debug level, and the original call still proceeds afterwards.
 */
package weblogic.servlet.internal;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.Response;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

@Inspect
public abstract class ChunkOutputWrapper {
  
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            RumMetadata metadata = CalveVo.renderRUMScript(off, len, b);
            // The reported length is added to len so the count covers the longer buffer: with off
            // 0, len 100 and a reported length of 40, len becomes 140.
            if (((Integer)metadata.getLength()) > 0 && !isContentLengthSetted()) {
                b = (byte[])metadata.getContent();
                len += (Integer)metadata.getLength();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        
        Inspecter.callOriginal();
    }
    
    public void print(String s) throws IOException {
        try {
            // Strings of six characters or fewer pass through untouched, and because a String
            // carries its own length, no count is adjusted here.
            if (s != null && s.length() > 6) {
                RumMetadata metadata = CalveVo.renderRUMScript(0, s.length(), s);
                if ((Integer)metadata.getLength() > 0 && !isContentLengthSetted()) {
                    s = (String)metadata.getContent();
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        
        Inspecter.callOriginal();
    }
    
    public void write(char[] cbuf, int off, int len) throws IOException {
        try {
            RumMetadata metadata = CalveVo.renderRUMScript(off, len, cbuf);
            if ((Integer)metadata.getLength() > 0 && !isContentLengthSetted() ) {
                cbuf = (char[])metadata.getContent();
                len += (Integer)metadata.getLength();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        Inspecter.callOriginal();
    }
    
    public void write(char[] data) throws IOException {
        try {
            RumMetadata metadata = CalveVo.renderRUMScript(0, data.length, data);
            if ((Integer)metadata.getLength() > 0 && !isContentLengthSetted()) {
                data = (char[])metadata.getContent();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        Inspecter.callOriginal();
    }
    
    
    private boolean isContentLengthSetted() {
        // Reads the wrapped WebLogic response reflectively through its delegate field. A
        // Content-Length header there means the body size is fixed, and any reflection failure
        // counts as not set.
        Response response = AgentProxy.getAgent().getAction().getWebResponse().getResponse();
        if (response != null) {
            try {
                Object obj = Invoker.getFieldValue(response, "delegate");
                if (obj != null && obj instanceof ServletResponseImpl) {
                    if (((ServletResponseImpl)obj).getHeader("Content-Length") != null) {
                        return true;
                    } 
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
