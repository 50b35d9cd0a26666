/*
 * Records outbound Axis2 client calls as external metrics. traceOutboundCall gets the operation
 * name from AxisTransactionHelper and the target address from the client's options. It builds a
 * name from the address's scheme-and-host prefix, the last path segment, a dot and the operation,
 * and escapes its slashes as %2F. Any exception, such as a missing target address, is caught and
 * logged at debug level, so tracing never stops the call.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;

import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;

public class AxisClientTracer
{



    public static void traceOutboundCall(OperationClient oc)
    {
        try
        {
            String operation = AxisTransactionHelper.resolveOperationName(oc);
            Options options = oc.getOptions();
            String address = options.getTo().getAddress();

            if (null != address)
            {
                StringBuilder metricBuilder = new StringBuilder();

                String urlPrefix = "http://UnknownHost/";
                if (address.contains("//"))
                {
                    urlPrefix = address.substring(0, address.indexOf("/", address.indexOf("//") + 2) + 1);
                }

                metricBuilder.append(urlPrefix);

                if (address.endsWith("/"))
                {
                    address = address.substring(0, address.length() - 1);
                }

                String service = "";

                // After one trailing slash is trimmed, the last segment is the service name,
                // "Echo" in the example above.
                int lsi = address.lastIndexOf("/");
                if (lsi != -1)
                {
                    service = address.substring(lsi + 1);
                }

                String serviceExecuted = "";

                if (null != operation && operation.contains(":"))
                {
                    serviceExecuted = operation.substring(operation.lastIndexOf(":"), operation.length() - 1);
                }
                else
                {
                    serviceExecuted = new String(operation);
                }

                metricBuilder.append(service).append(".").append(serviceExecuted);
                CalveVo.getAgent().getTracedMethod().setMetricNameWithURI(address,"External", metricBuilder.toString().replaceAll("/", "%2F"), "Axis2");
            }
        }
        catch (Exception e)
        {
            AgentProxy.getAgent().getLogger().debug(e, "Axis2: OperationClient.execute occured exception: {}", e.getMessage());
        }
    }
}
