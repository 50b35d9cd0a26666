/*
 * Wraps the ThriftMux module's private recordRpc so that, on the server side, the Thrift method
 * name read from the raw request bytes becomes the action name. It depends on ThriftMux_anon_3
 * having stored ThriftSide=server on the action earlier in the same request. It parses the bytes
 * with the original protocolFactory.
 */
package com.twitter.finagle.thrift;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TMemoryInputTransport;

@Inspect(originalName = "com.twitter.finagle.ThriftMux$")
public class ThriftMux {

    public TProtocolFactory protocolFactory() {
        return (TProtocolFactory) Inspecter.callOriginal();
    }

    @Trace(excludeFromActionTrace = true)
    public void com$twitter$finagle$ThriftMux$$recordRpc(byte[] buffer) {
        // The original recordRpc runs first, so the naming below cannot alter its behaviour. Any
        // failure below is caught and logged at debug level.
        Inspecter.callOriginal();
        try {

            // With no current action this line throws and lands in the catch, so the action simply
            // stays unnamed.
            Object _thriftSide = AgentProxy.getAgent().getAction().getAgentAttributes().get("ThriftSide");
            String thriftSice = null;
            if (null != _thriftSide) {
                if (_thriftSide instanceof String) {
                    thriftSice = (String)_thriftSide;
                }
            }
            if (null != thriftSice && "server".equals(thriftSice)) {
                // A separate in-memory transport reads the message header from the same byte array
                // without writing to it.
                TMemoryInputTransport inputTransport = new TMemoryInputTransport(buffer);
                TProtocol iprot = protocolFactory().getProtocol(inputTransport);
                TMessage msg = iprot.readMessageBegin();
                // The action is named at FRAMEWORK_HIGH priority under FinagleThriftServer with
                // the message name, or UnknowName when no message header is returned.
                AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true,
                                                                "FinagleThriftServer", (msg == null ? "UnknowName" : msg.name));
            }

        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug("Get finagle thrift server message name faild.{}", e.getMessage());
        }
    }
}
