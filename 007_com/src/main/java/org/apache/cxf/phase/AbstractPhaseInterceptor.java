/*
 * Hooks handleFault on phase interceptors matched by base class. The original handling runs first,
 * then the fault is named, reported and described.
 */
package org.apache.cxf.phase;

import com.zenbevex.agent.plugin.cxf27.CxfHelper;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.message.Message;

@Inspect(type=MatchType.BaseClass)
public abstract class AbstractPhaseInterceptor {
  @Trace
  public void handleFault(Message message){
    Inspecter.callOriginal();
    // The helpers take a SoapMessage, so any other Message type gets no naming, error report or
    // attributes.
    if(message instanceof SoapMessage){
      CxfHelper.nameAction((SoapMessage) message);
      CxfHelper.noticeFault((SoapMessage) message);
      CxfHelper.addAttributes(CalveVo.getTracedMethod(), (SoapMessage) message);
    }
  }
}
