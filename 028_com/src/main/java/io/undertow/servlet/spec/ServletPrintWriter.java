/*
 * Inspect template for the String and char array writes of the servlet print writer. Each asks the
 * agent to render the RUM script into the text before the original write runs. Unlike the byte
 * stream version, it takes the returned content and adds the returned length without checking it
 * first, so the reported length is added even when it is 0.
 */
package io.undertow.servlet.spec;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.agent.proxy.RumRenderException;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ServletPrintWriter 
{
    public void write(String str, int off, int len) {    	
    	try {
    		// 注入js
    		RumMetadata metadata =  CalveVo.renderRUMScript(off, len, str);
    		// The content is replaced whenever rendering returns; with len 50 and a reported
    		// length of 0, str becomes the returned content and len stays 50.
    		str = (String) metadata.getContent();
    		len += ((Integer) metadata.getLength());
		} catch (RumRenderException e) {
			//Ignore
		} catch (Exception e) {
			CalveVo.getAgent().getLogger().debug("insert script failed: {0}", e.getMessage());
		}
    	
        // Runs whether the injection succeeded or threw.
        Inspecter.callOriginal();
    }
   
    public void write(char[] buf, int off, int len) {    	
    	try {
    		// 注入js
    		RumMetadata metadata =  CalveVo.renderRUMScript(off, len, buf);
    		// Same handling as the String write: the buffer is replaced and the reported length is
    		// added with no check.
    		buf = (char[]) metadata.getContent();
    		len += ((Integer) metadata.getLength());
		} catch (RumRenderException e) {
			//Ignore
		} catch (Exception e) {
			CalveVo.getAgent().getLogger().debug("insert script failed: {0}", e.getMessage());
		}
    	
        // Runs after the injection attempt on every path.
        Inspecter.callOriginal();
    } 
}
