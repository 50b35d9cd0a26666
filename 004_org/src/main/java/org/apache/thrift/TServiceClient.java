/*
 * Client-side hook on sendBase. Before Inspecter.callOriginal() runs, it reads host and port from
 * a socket transport. It then looks for an enclosing traced method whose class name ends with
 * ThriftTracer and reports the call there as an external thrift RPC, using the method name and no
 * outbound headers.
 */
package org.apache.thrift;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.RPCParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.net.Socket;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;

@Inspect
public abstract class TServiceClient {

    @Trace
    protected void sendBase(String name, TBase args) throws TException{
        try{
            TTransport transport = getOutputProtocol().getTransport();
            // These defaults stay in place when the transport is not a TSocket.
            String host = "unkonwnhost";
            int port  = 80;
            if(transport instanceof TSocket){
                Socket socket = ((TSocket)transport).getSocket();
                host = socket.getInetAddress().getHostName();
                port = socket.getPort();
            }
            // Starts at the parent of the current traced method and climbs at most 10 levels,
            // reporting to the first match only. A null ancestor ends the search without a report.
            // A null current traced method throws inside the try and is only logged.
            TracedMethod tracedMethod  = AgentProxy.getAgent().getTracedMethod();
            int count = 0;
            do{
                count +=1;
                tracedMethod= tracedMethod.getParentTracedMethod();
                if(tracedMethod !=null && tracedMethod.getClass().getName().endsWith("ThriftTracer")){
                    tracedMethod.reportAsExternal(RPCParameters.library("thrift").instance(host,port).path(null).methodName(name).noOutboundHeaders().build());
                    break;
                }
            } while(tracedMethod !=null &&count<10);

        }catch (Throwable t){
            AgentProxy.getAgent().getLogger().debug(t,"Agent process thrift sendBase() throws exception:{} ",t.getMessage());
        }


        Inspecter.callOriginal();
    }
    public abstract TProtocol getOutputProtocol();
}
