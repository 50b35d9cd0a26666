package com.zenbevex.agent.plugin.mina209;

import org.apache.mina.core.session.IoSession;

public class MinaUtil {

    // session names look like mina:%2F%2Fhost:port
    public static final String PROTOCOL = "mina";

    public static String buildSessionName(IoSession session) {
        StringBuilder buffer = new StringBuilder(PROTOCOL);
        // the remote address string starts with '/', which is dropped
        if (session.getRemoteAddress() != null)
            buffer.append(":%2F%2F").append(new StringBuilder(session.getRemoteAddress().toString()).substring(1, session.getRemoteAddress().toString().length()));
        return buffer.toString();
    }

}
