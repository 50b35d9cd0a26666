/*
 * Hook on writeFieldStop, matched by base class. Just before a struct ends, it writes one extra
 * string field with id 0 that carries transaction metadata. On the client side this is request
 * metadata; on the server side it is thrift response metadata. The side comes from the parent
 * traced method's invocation target or from the ThriftSide agent attribute. TProtocolUtil.skip
 * handles such strings when they are read.
 */
package org.apache.thrift.protocol;

import com.zenbevex.agent.plugin.thrift08.ThriftUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.nio.ByteBuffer;

import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.transport.TTransport;

@Inspect(type = MatchType.BaseClass)
public abstract class TProtocol {

    @Trace(excludeFromActionTrace = true)
    public  void writeFieldStop() throws TException{
        try{
            TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
            // Nothing is written unless the thrift tracer setting is on and a traced method is
            // active.
            if(ThriftUtil.isTransactionTracerEnabled() && tracedMethod !=null){
                TracedMethod parent  =  tracedMethod.getParentTracedMethod();
                if(parent != null){
                    // getInvocationTarget is called reflectively by name. A TServiceClient target,
                    // or the attribute value client, selects the client branch. The client branch
                    // is tested before the server branch.
                    Object object  =  Invoker.invokeMethodByName(parent,"getInvocationTarget");
                    Object sideObject = AgentProxy.getAgent().getAction().getAgentAttributes().get("ThriftSide");
                    String side = null;
                    if(sideObject!=null && sideObject instanceof String){
                        side = (String)sideObject;
                    }

                    if((object instanceof TServiceClient) || (side!=null && "client".equals(side))){
                        String  metaData =   AgentProxy.getAgent().getAction().getTransactionState().getRequestMetadata();
                        // Null or empty metadata writes nothing, which leaves the struct
                        // unchanged.
                        if(metaData!=null && metaData.length()>0){
                            // The begin, value and end calls must stay in this order so that the
                            // extra field is complete before Inspecter.callOriginal() runs.
                            this.writeFieldBegin(new TField("__x__calvevo__id__",TType.STRING,(short)0));
                            this.writeString(metaData);
                            this.writeFieldEnd();
                        }

                    } else if(object instanceof ProcessFunction || (side!=null && "server".equals(side))){  /// server end
                        String  metaData =   AgentProxy.getAgent().getAction().getTransactionState().getResponseMetadata("thrift");
                        if(metaData!=null && metaData.length()>0){
                            this.writeFieldBegin(new TField("__x__calvevo__tx__data__",TType.STRING,(short)0));
                            this.writeString(metaData);
                            this.writeFieldEnd();

                        }

                    }

                }
            }

        }catch (Exception e){
            // Errors are logged and the original call still proceeds.
            AgentProxy.getAgent().getLogger().debug(e,"Thrift: writeFieldStop() throws exception:{} ",e.getMessage());
        }
        Inspecter.callOriginal();
    }

    public abstract void writeFieldEnd() throws TException;

    public abstract void writeFieldBegin(TField field) throws TException;

    public abstract void writeString( String str) throws TException;

    public abstract ByteBuffer readBinary() throws TException;

    public abstract TTransport getTransport();
}
