/*
 * Hook on skip that inspects string values for tracing metadata when the tracer setting is on. It
 * reads the string and decides client or server from the parent traced method or the ThriftSide
 * attribute. Client reply data goes to the nearest ThriftTracer ancestor; server request data goes
 * to the transaction state. In that string path it returns without calling
 * Inspecter.callOriginal().
 */
package org.apache.thrift.protocol;

import com.zenbevex.agent.plugin.thrift08.ThriftInHeaders;
import com.zenbevex.agent.plugin.thrift08.ThriftUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.nio.ByteBuffer;

import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

@Inspect
public class TProtocolUtil {

    @Trace(excludeFromActionTrace = true)
    public static void skip(TProtocol prot, byte type) throws TException{
        try{

            // readBinary consumes the value here, and the method returns instead of reaching
            // Inspecter.callOriginal(). Other types, a disabled tracer or a null prot fall through
            // to the original.
            if(ThriftUtil.isTransactionTracerEnabled() && type ==TType.STRING  &&  prot!=null) {
                ByteBuffer binary  = prot.readBinary();
                if(binary!=null){
                    // Decodes the buffer's remaining bytes from its backing array using the
                    // platform default charset. A buffer with no accessible array throws, and the
                    // error is only logged.
                    String data  = new String(binary.array(), binary.arrayOffset() + binary.position(), binary.remaining());
                    TracedMethod tracedMethod  = AgentProxy.getAgent().getTracedMethod();
                    if(tracedMethod !=null){
                       TracedMethod parentTraced =   tracedMethod.getParentTracedMethod();
                        if(parentTraced !=null){
                            Object object  =  Invoker.invokeMethodByName(parentTraced,"getInvocationTarget");

                            Object sideObject = AgentProxy.getAgent().getAction().getAgentAttributes().get("ThriftSide");
                            String side = null;
                            if(sideObject!=null && sideObject instanceof String){
                                side = (String)sideObject;
                            }

                            if((object instanceof TServiceClient) || (side!=null && "client".equals(side))){
                                // Checks up to 10 ancestors, starting with parentTraced itself,
                                // for a class name ending in ThriftTracer.
                                int count = 0;
                                TracedMethod parent = parentTraced;
                                do{
                                    count +=1;
                                    if(parent !=null && parent.getClass().getName().endsWith("ThriftTracer")){
                                         if(data!=null  && data.contains("CalvevoTxData")){
                                             // Drops the marker plus four more characters from the
                                             // front and one from the end. For a 30-character
                                             // string, this is substring(17, 29).
                                             String txData = data.substring("CalvevoTxData".length()+4,data.length()-1);
                                            // The extracted data is offered as response headers
                                            // against the found tracer and its external URI.
                                            AgentProxy.getAgent().getAction().getTransactionState().processInResponseHeaders(new ThriftInHeaders(txData) ,parent ,parent.getExternalURI(),false,false);
                                         }
                                        CalveVo.getAgent().getLogger().debug("Process thrift response info:{}",data);
                                        break;
                                    }
                                    parent=parentTraced.getParentTracedMethod();
                                    parentTraced = parent;
                                } while(parent !=null &&count<10);



                            } else if(object instanceof ProcessFunction || (side!=null && "server".equals(side))){
                                if(data!=null && data.contains("CalvevoID")){
                                    AgentProxy.getAgent().getAction().getTransactionState().processRequestMetadata(data);
                                }
                                CalveVo.getAgent().getLogger().debug("Process thrift request info:{}",data);
                            }

                        }
                    }
                }
                // Reached for every STRING when the tracer is on and prot is non-null, even when
                // the buffer is null or no side matches.
                return;

            }

        } catch(Throwable t){
            AgentProxy.getAgent().getLogger().debug(t,"Agent process thrift skip throws exception:{} ",t.getMessage());
        }

        Inspecter.callOriginal();
    }
}
