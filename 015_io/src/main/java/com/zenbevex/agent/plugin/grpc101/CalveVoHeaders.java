/*
 * Holds the metadata header name that carries a call's correlation UUID between client and server.
 */
package com.zenbevex.agent.plugin.grpc101;

public interface CalveVoHeaders {
    String UUID_HEADER = "--X-CalveVo-UUID--";
}
