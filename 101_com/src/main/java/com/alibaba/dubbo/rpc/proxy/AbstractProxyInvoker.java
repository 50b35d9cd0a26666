/*
 * Records provider-side Dubbo calls for tracing. invoke reads the protocol from the current
 * RpcContext URL, defaulting to "dubbo", and passes the invocation to ProviderUtil to name the
 * action. It then returns the Result from Inspecter.callOriginal and reports any carried or thrown
 * RpcException to CalveVo.noticeError. doInvoke does the same protocol lookup so ProviderUtil can
 * instrument and name the call by proxy class, then asks the transaction state for "dubbo"
 * response metadata. Naming failures are only logged at debug level and never stop the call.
 */
package com.alibaba.dubbo.rpc.proxy;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;
import com.zenbevex.agent.plugin.dubbo20.ProviderUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.BaseClass)
public abstract class AbstractProxyInvoker<T> {
	
	@Trace(dispatcher = true, actionType = "web")
	public Result invoke(Invocation invoc) throws RpcException {
		try {
            RpcContext rpcCtx = RpcContext.getContext();
            String protocol = "dubbo";
            if(rpcCtx != null) {
            	URL url = rpcCtx.getUrl();
            	if(url != null) {
            		protocol = url.getProtocol();
            	}
            }
            // "callback" is handled like "dubbo", "rmi" is skipped, and any other protocol, such
            // as "http", goes to invokeOther, which names the action without reading attachments.
            if("dubbo".equals(protocol) || "callback".equals(protocol)) {
            	ProviderUtil.invoke(getInterface(), invoc);
            }
            else if("rmi".equals(protocol)){
            	// rmi requests are not named here
            }
            else {
            	ProviderUtil.invokeOther(getInterface(), invoc);
            }
            
		}
		catch(Throwable e) {
			AgentProxy.getAgent().getLogger().debug("provider invoke error", e);
		}
		
		try {
			Result result = (Result) Inspecter.callOriginal();
            // A Result that carries an exception is still returned; the error is only recorded.
            if(result != null &&  result.getException() != null) {
                CalveVo.noticeError(result.getException());
            }
            return result;
		}
		catch(RpcException e) {
			CalveVo.noticeError(e);
			throw e;
		}
		
	}
	
	@Trace
	protected Object doInvoke(T proxy, String methodName, Class<?>[] types, Object[] arguments) throws Throwable {
		// Declared outside the try so the resolved protocol is still available for the metadata
		// step after callOriginal.
		String protocol = "dubbo";
		try {
			RpcContext rpcCtx = RpcContext.getContext();
			if(rpcCtx != null) {
            	URL url = rpcCtx.getUrl();
            	if(url != null) {
            		protocol = url.getProtocol();
            	}
            }
			// For other protocols, naming happens only when the context is provider side, or for
			// "rmi" when no remote address is set; a null context skips naming.
			if("dubbo".equals(protocol) || "callback".equals(protocol)) {
	            ProviderUtil.doInvoke(proxy, methodName, types, arguments);
	        }
	        else if(rpcCtx != null && (rpcCtx.isProviderSide() || (rpcCtx.getRemoteAddress() == null && "rmi".equals(protocol)))) {
	        	ProviderUtil.doInvoke(proxy, methodName, types, arguments);	
	        }
		}
		catch(Throwable e) {
			AgentProxy.getAgent().getLogger().debug("process protocol invoke error", e);
		}
		Object result = Inspecter.callOriginal();
		try {
			// "rmi" is included here even though invoke never names rmi calls.
			if("dubbo".equals(protocol) || "rmi".equals(protocol) || "callback".equals(protocol)) {
				
				// The returned metadata is discarded.
				AgentProxy.getAgent().getAction().getTransactionState().getResponseMetadata("dubbo");
				
			}
		}
		catch(Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, "Dubbo: get response metadata occoured exception: {}", e.getMessage());
		}
		
		return result;
	}
	
	public abstract Class<T> getInterface();
	
}
