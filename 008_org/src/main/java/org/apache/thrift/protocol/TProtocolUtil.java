package org.apache.thrift.protocol;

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
	public static void skip(TProtocol prot,  byte type) throws TException {
		if(type!=11 || prot==null) {
			Inspecter.callOriginal();
			return;
		}
		ByteBuffer buf = prot.readBinary();
		if(buf==null){
			return ;
		}
		String info = new String(buf.array(), buf.arrayOffset() + buf.position(), buf.remaining());
		CalveVo.getAgent().getLogger().debug("-----------===:get thrift message info:{}", info);
		TracedMethod  tracedMethod = (TracedMethod) AgentProxy.getAgent().getAction().getTracedMethod();
		if(tracedMethod!=null){
			TracedMethod t = tracedMethod.getParentTracedMethod();
			if(t!=null){
			    Object obj = Invoker.invokeMethodByName(t, "getInvocationTarget");
				if(obj instanceof TServiceClient){
					Object metricName_NULL = Invoker.invokeMethodByName(t, "getMetricName");
					if (metricName_NULL != null && metricName_NULL.toString().startsWith("External")) {
						if (info!=null && info.contains("CalvevoTxData")) {
							t.setParametersWithJsonValue("txData", info.substring("CalvevoTxData".length() + 4, info.length() - 1));
							t.setParameters("txId", AgentProxy.getAgent().getAction().getTransactionState().getTransactionId());
							t.addRollupMetricName("External/NULL/All");
							t.addRollupMetricName("External/NULL/AllWeb");
						}
					}
					CalveVo.getAgent().getLogger().debug("Process thrift response info:{}", info);
				}else if(obj instanceof ProcessFunction){
					if(info!=null && info.contains("CalvevoID")){
						AgentProxy.getAgent().getAction().getTransactionState().processRequestMetadata(info);
					}
					CalveVo.getAgent().getLogger().debug("Process thrift request info:{}", info);
				}
			}
		}
		return;
	}
	
}
