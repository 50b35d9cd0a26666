/*
 * Adds tracing metadata to outgoing Thrift structs: before a protocol writes its field-stop
 * marker, an extra string field goes out when the enclosing traced call belongs to a client or a
 * server function. The invocation target of the parent traced method decides which metadata is
 * sent, and Inspecter.callOriginal() runs last.
 */
package org.apache.thrift.protocol;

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

@Inspect(type=MatchType.BaseClass)
public abstract class TProtocol {

	@Trace(excludeFromActionTrace = true)
	public void writeFieldStop() throws TException {
		TracedMethod  tracedMethod = (TracedMethod) AgentProxy.getAgent().getAction().getTracedMethod();
		if(tracedMethod!=null){
			TracedMethod t = tracedMethod.getParentTracedMethod();
			if(t!=null){
				// The target is fetched by a reflective call by name; a target that is neither
				// TServiceClient nor ProcessFunction adds nothing.
				Object obj = Invoker.invokeMethodByName(t, "getInvocationTarget");
				if(obj instanceof TServiceClient){
					String requestUUID = AgentProxy.getAgent().getAction().getTransactionState().getRequestMetadata();
					AgentProxy.getAgent().getLogger().debug("---------- target is client.will be send x-calvevo-id---------{}", requestUUID);
					// Null or empty metadata writes no field.
					if(requestUUID!=null && requestUUID.length()>0){		
						// Type 11 is Thrift's string type and 0 is the field id; the field must be
						// written here, before the stop marker, or it would fall outside the
						// struct.
						TField field = new TField("__x__calvevo__id__", (byte) 11, (short) 0);
						this.writeFieldBegin(field);
						this.writeString(requestUUID);
						this.writeFieldEnd();
					}
				}else if(obj instanceof ProcessFunction){
					String responseUUID = AgentProxy.getAgent().getAction().getTransactionState().getResponseMetadata("thrift");
					AgentProxy.getAgent().getLogger().debug("---------- target is server. will be send tx-data---------{}", responseUUID);
					if(responseUUID!=null && responseUUID.length()>0){		
						TField field = new TField("__x__calvevo__tx__data__", (byte) 11, (short) 0);
						this.writeFieldBegin(field);
						this.writeString(responseUUID);
						this.writeFieldEnd();
					}
				}
			}
		}
		
		Inspecter.callOriginal();
		return;
	}
	

	
	public abstract void  writeFieldBegin(TField field) throws TException;
	
	public abstract void  writeFieldEnd() throws TException;
	
	public abstract TTransport getTransport();
	
	public abstract void writeString(String str) throws TException;
	
	public abstract ByteBuffer readBinary()  throws TException;
}
