/*
 * Woven over Jetty's HttpChannel. commitResponse passes the response info to ServerHelper before
 * returning the Boolean from Inspecter.callOriginal, and getRequest is declared so Server's hooks
 * can call it.
 */
package org.eclipse.jetty.server;

import com.zenbevex.agent.plugin.jetty9.ServerHelper;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.eclipse.jetty.http.HttpGenerator;

@Inspect
public abstract class HttpChannel {

    protected boolean commitResponse(HttpGenerator.ResponseInfo info, ByteBuffer content, boolean complete) throws IOException {
        ServerHelper.commitResponse(info);
        return (Boolean) Inspecter.callOriginal();
    }

    public abstract Request getRequest();
}
