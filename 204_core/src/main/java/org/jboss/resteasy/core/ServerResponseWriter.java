/*
 * Hooks the header commit so the agent's current action records outgoing response headers, then
 * passes control to callOriginal.
 */
package org.jboss.resteasy.core;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.jboss.resteasy.specimpl.BuiltResponse;
import org.jboss.resteasy.spi.HttpResponse;

@Inspect
public class ServerResponseWriter {

    public static void commitHeaders(BuiltResponse jaxrsResponse, HttpResponse response) {
        try{
            //get the current action and add the outgoing response headers to it.
            CalveVo.getAgent().getAction().addOutResponseHeaders();
        }catch (Throwable e){
            // Any failure, Errors included, is only logged at debug level, so recording cannot
            // stop the header commit.
            CalveVo.getAgent().getLogger().debug("ServerResponseWriter.commitHeaders error",e);
        }
        // Reached on both paths because the catch does not rethrow.
        Inspecter.callOriginal();
    }

}
