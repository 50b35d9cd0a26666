/*
 * Hooks into every TProtocol subclass to add tracing around outgoing messages. The abstract
 * declarations let the woven code call the protocol's own write methods. Both traced methods run
 * agent logic first and then run the real implementation through Inspecter.callOriginal().
 */
package org.apache.thrift.protocol;

import com.zenbevex.agent.plugin.thrift05.ThriftUtils;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransport;

@Inspect(originalName = "org.apache.thrift.protocol.TProtocol", type = MatchType.BaseClass)
public abstract class TProtocol_Inspect {

    public abstract TTransport getTransport();
    public abstract void writeFieldBegin(TField name) throws TException;
    public abstract void writeFieldEnd() throws TException;
    public abstract void writeString(String str) throws TException;
    
    @Trace(excludeFromActionTrace = true)
    public void writeMessageBegin(TMessage message) throws TException  {
        ThriftUtils.recordThriftCallMethod(message);
        com.calvevo.api.agent.inspect.Inspecter.callOriginal();
    }
    
    @Trace(excludeFromActionTrace = true)
    public void writeMessageEnd() throws TException  {
            // Append the request metadata as an extra string field (id 4000) before the message ends
            String requestMetadata = ThriftUtils.captureRequestMetadata();
            // The field is written before callOriginal so it lands inside the message. A write
            // failure is swallowed so the real writeMessageEnd still runs.
            if (requestMetadata != null) {
                try {
                    TField field = new TField("__x__calvevo__id__", TType.STRING, (short) 4000);
                    writeFieldBegin(field);
                    writeString(requestMetadata);
                    writeFieldEnd();
                } catch (Exception e) {
                    // ignored
                }
            }
            
        com.calvevo.api.agent.inspect.Inspecter.callOriginal();
    }
    
}
