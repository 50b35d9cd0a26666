/*
 * Hooks WebLogic's outbound message stream so that, before custom call data is marshalled, the
 * agent's request metadata is stored as an extra service context for BasicServerRef to read on the
 * receiving side.
 */
package weblogic.rjvm;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import weblogic.rmi.provider.BasicServiceContextList;

@Inspect(type = MatchType.ExactClass)
abstract class MsgAbbrevOutputStream {
	
	public void marshalCustomCallData() throws IOException {
		Object serviceContextList = AgentProxy.privateApi.getFieldValue(this,
				"contexts");
		if ((serviceContextList instanceof BasicServiceContextList)) {
			BasicServiceContextList list = (BasicServiceContextList) serviceContextList;
			// Fills only the first free slot from 29 to 31, then stops; if all three are taken,
			// nothing is added.
			for (int i = 29; i <= 31; ++i) {
				Object context = list.getContext(i);
				if (context == null) {
					String metaData = AgentProxy.getAgent().getAction().getTransactionState()
		                  .getRequestMetadata();
					CalveVo.getAgent().getLogger().debug("MsgAbbrevOutputStream marshalCustomCallData: {}",metaData);
					setContext(i,"####"+metaData);
					break;
				}			
			}
		}
		// The original marshalling runs afterwards, so the context set above goes out with it.
		Inspecter.callOriginal();
	 }
	
	abstract public void setContext( int id ,Object obj) throws IOException;
}
