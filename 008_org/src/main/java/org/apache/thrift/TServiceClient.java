/*
 * Client-side hooks on sending and receiving a Thrift call: each names the traced method as an
 * External metric with a URI for the remote peer, then calls Inspecter.callOriginal(). Both hooks
 * take the transport from getOutputProtocol().
 */
package org.apache.thrift;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.net.Socket;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

@Inspect
public abstract class TServiceClient {
	
	@Trace
    protected void sendBase(String methodName, TBase args) throws TException {
		TTransport transport = getOutputProtocol().getTransport();
        // Fallback when the transport is not a TSocket and so gives no host or port.
        String uri = "thrift:%2F%2FunknownHost%2F" + methodName;
        if (transport instanceof TSocket) {
            Socket socket = ((TSocket) transport).getSocket();
            // Uses the peer's IP address and remote port; buildUri drops the port when it is 80.
            uri = com.zenbevex.agent.plugin.thrift08.ThriftUtils.buildUri("thrift", socket.getInetAddress().getHostAddress(), socket.getPort(),
                    methodName);
        }
        CalveVo.getAgent().getTracedMethod()
                .setMetricNameWithURI(uri, new String[] { "External", uri, "Thrift", "sendBase" });
		Inspecter.callOriginal();
	}
	
	@Trace
    protected void receiveBase(TBase result, String methodName) throws TException {
		TTransport transport = getOutputProtocol().getTransport();
        String uri = "thrift://unknownHost/" + methodName;
        if (transport instanceof TSocket) {
            Socket socket = ((TSocket) transport).getSocket();
            uri = com.zenbevex.agent.plugin.thrift08.ThriftUtils.buildUri("thrift", socket.getInetAddress().getHostAddress(), socket.getPort(),
                    methodName);
        }
        // The last name part tells the receive segment apart from the send one under the same URI.
        CalveVo.getAgent().getTracedMethod()
                .setMetricNameWithURI(uri, new String[] { "External", uri, "Thrift", "receiveBase" });
		Inspecter.callOriginal();
	}
	
	public abstract TProtocol getOutputProtocol();
}
