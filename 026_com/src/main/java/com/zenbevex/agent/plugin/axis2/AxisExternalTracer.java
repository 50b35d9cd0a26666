/*
 * Builds a metric name for an outgoing Axis2 client call from its target endpoint and operation
 * name, then sets it on the agent's current traced method as an external call. The name is the URL
 * prefix, then the endpoint's last path segment, a dot, and the operation. Any exception while
 * building or setting the name is caught and dropped.
 */
package com.zenbevex.agent.plugin.axis2;

import com.calvevo.api.agent.CalveVo;

import org.apache.axis2.client.OperationClient;

public class AxisExternalTracer {

    public static void recordExternalMetric(OperationClient operationClient){
        try {
            String operation = AxisUtil.getActionName(operationClient);
            String endpoint = operationClient.getOptions().getTo().getAddress();
            if (endpoint != null) {

                String service = "";
                StringBuilder metricName = new StringBuilder();
                String url = "http://UnknownHost/";
                if(endpoint.contains("//")){
                    url = endpoint.substring(0, endpoint.indexOf("/", endpoint.indexOf("//") + 2) + 1);
                }
                metricName.append(url);

                Integer dotIndex = -1;
                // Dropping a trailing slash first keeps the service segment from coming out empty,
                // so ".../services/Quote/" still yields "Quote".
                if(endpoint.endsWith("/")){
                    endpoint = endpoint.substring(0,endpoint.length()-1);
                }
                // the last path segment of the endpoint is taken as the service name
                dotIndex =endpoint.lastIndexOf("/");
                if(dotIndex != -1){
                    service = endpoint.substring(dotIndex+1);
                }

                String name =" ";
                if(operation!=null && operation.contains(":")){
                     name = operation.substring(operation.lastIndexOf(":"),operation.length()-1);

                }else{
                  name=new String(operation);
                }
                metricName.append(service).append(".").append(name);
                CalveVo.getAgent().getTracedMethod().setMetricNameWithURI(endpoint, "External", metricName.toString().replaceAll("/","%2F"), "Axis2");


            }

        }catch(Exception e){
            // metric naming is best effort; failures are ignored
        }


    }
}
