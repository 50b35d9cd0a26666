/*
 * Builds the external-call metric name for an Axis2 client invocation from the target address and
 * the operation name. It then sets that name, with the URI, on the agent's current traced method.
 * The name is the server address, the last path segment, a dot and the operation, with slashes
 * escaped as %2F. Any Throwable is logged at debug level, so the client call still proceeds.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;

import org.apache.axis2.client.OperationClient;

/**
 * Names the external-call metric of an Axis2 client invocation.
 */
public class ClientExecuteHook {
    public static void recordExternalCall(OperationClient clint) {
        try {
    	
            String opName = Axis2Utils.getOperationName(clint);
            String uri = clint.getOptions().getTo().getAddress();
            // Stays empty when the address holds no slash at all.
            String service = "";
            if (uri != null) {
                StringBuilder builder = new StringBuilder();

                // This default is used when the address has no // separator.
                String serverAddress = "http://UnknownHost/";
                if (uri.contains("//")) {			
					serverAddress = uri.substring(0,uri.indexOf("/",uri.indexOf("//")+2)+1);
				}
                builder.append(serverAddress);

                // The trailing slash is dropped first so that the last segment taken below is the
                // service name, not an empty string.
                if (uri.endsWith("/")) {
                	uri = uri.substring(0,uri.length() - 1);
                }

                // For the example address, the service is Quote.
                int index = uri.lastIndexOf("/");
                if (index != -1) {
                    service = uri.substring(index + 1);
                }
                

                String operationPre="";
                if(opName!=null&&opName.contains(":")){
                	opName = opName.substring(opName.lastIndexOf(":"), opName.length()-1);
                }else{
                	opName = new String(opName);
                }
                
            	
            	
                builder.append(service).append("." + opName);
               
                CalveVo.getAgent().getTracedMethod()
                        .setMetricNameWithURI(
                        		uri, "External",
                        		builder.toString().replaceAll("/","%2F"), "Axis2");
            }

        } catch (Throwable e) {
        	AgentProxy.getAgent().getLogger().debug(e, "Axis2: OperationClient.execute occured exception: {}",
                      e.getMessage());
        }
    }
}
