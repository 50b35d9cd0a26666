/*
 * Hooks the SOAP out interceptor's handleMessage: the action is named from the message before the
 * original call runs, and SOAP attributes are added to the traced method after it returns.
 */
package org.apache.cxf.binding.soap.interceptor;

import com.zenbevex.agent.plugin.cxf27.CxfHelper;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.cxf.binding.soap.SoapMessage;

@Inspect
public class SoapOutInterceptor {
  @Trace
  public void handleMessage(SoapMessage message) {
    CxfHelper.nameAction(message);
    Inspecter.callOriginal();
    CxfHelper.addAttributes(CalveVo.getTracedMethod(), message);
  }
}
