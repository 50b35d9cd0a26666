/*
 * Builds the external URI reported for a client call: host "h:50051" and method "pkg.Svc/Get" give
 * "grpc:%2F%2Fh:50051%2Fpkg.Svc%2FGet".
 */
package com.zenbevex.agent.plugin.grpc1101;

public class ExternalUrl {
    public static String build(String host, String method){

        if(host == null){
            // A null host becomes a fixed placeholder, so a URI is still built.
            host = "UnknownHost";
        }

        if(method != null){
            method = method.replace("/", "%2F");
        }

        StringBuffer externalUrl = new StringBuffer("grpc:%2F%2F");
        externalUrl.append(host);
        externalUrl.append("%2F").append(method);
        return externalUrl.toString();
    }
}
