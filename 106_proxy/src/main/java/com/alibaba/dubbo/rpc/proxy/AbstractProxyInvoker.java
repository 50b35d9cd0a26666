/*
 * Traces Dubbo provider-side calls. invoke reads the protocol from the thread's RpcContext and
 * passes the interface and invocation to ProviderUtil. It then runs the original method through
 * Inspecter.callOriginal and reports any exception the result carries or the call throws. doInvoke
 * does the same around the reflective call on the service object, then requests response metadata
 * from the current transaction state. Agent-side failures are logged at debug and swallowed, so
 * the real call always runs and its own errors still reach the caller.
 */
package com.alibaba.dubbo.rpc.proxy;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;
import com.zenbevex.agent.plugin.dubbo20.ProviderUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TransactionState;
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
         // Defaults to "dubbo" when there is no context or URL, so such calls take the dubbo
         // branch below.
         String protocol = "dubbo";
         if (rpcCtx != null) {
            URL url = rpcCtx.getUrl();
            if (url != null) {
               protocol = url.getProtocol();
            }
         }

         // dubbo and callback go to ProviderUtil.invoke, rmi is not recorded here, and any other
         // protocol (for example "hessian") goes to invokeOther.
         if (!"dubbo".equals(protocol) && !"callback".equals(protocol)) {
            if (!"rmi".equals(protocol)) {
               ProviderUtil.invokeOther(this.getInterface(), invoc);
            }
         } else {
            ProviderUtil.invoke(this.getInterface(), invoc);
         }
      } catch (Throwable e) {
         AgentProxy.getAgent().getLogger().debug(e, "Dubbo: provider invoke error", new Object[0]);
      }

      try {
         // A Result holding an exception is returned normally rather than thrown, so its error
         // must be reported here explicitly.
         Result result = (Result) Inspecter.callOriginal();
         if (result != null && result.getException() != null) {
            try {
               CalveVo.noticeError(result.getException());
            } catch (Throwable e) {
               AgentProxy.getAgent().getLogger().debug(e, "Dubbo: AbstractProxyInvoker notice error failed", new Object[0]);
            }
         }

         return result;
      } catch (RpcException e) {
         try {
            CalveVo.noticeError(e);
         } catch (Throwable ex) {
            AgentProxy.getAgent().getLogger().debug(ex, "Dubbo: AbstractProxyInvoker notice error failed", new Object[0]);
         }

         // Rethrown after reporting so the caller sees the same failure.
         throw e;
      }
   }

   @Trace
   protected Object doInvoke(T proxy, String methodName, Class<?>[] parameterTypes, Object[] arguments) throws Throwable {
      String protocol = "dubbo";

      try {
         RpcContext rpcCtx = RpcContext.getContext();
         if (rpcCtx != null) {
            URL url = rpcCtx.getUrl();
            if (url != null) {
               protocol = url.getProtocol();
            }
         }

         if (!"dubbo".equals(protocol) && !"callback".equals(protocol)) {
            // For protocols other than dubbo and callback, records only on the provider side, or
            // for rmi when there is no remote address.
            if (rpcCtx != null && (rpcCtx.isProviderSide() || rpcCtx.getRemoteAddress() == null && "rmi".equals(protocol))) {
               ProviderUtil.doInvoke(this.getInterface(), proxy, methodName, parameterTypes, arguments);
            }
         } else {
            ProviderUtil.doInvoke(this.getInterface(), proxy, methodName, parameterTypes, arguments);
         }
      } catch (Throwable e) {
         AgentProxy.getAgent().getLogger().debug(e, "Dubbo: process protocol invoke error", new Object[0]);
      }

      // Kept outside any catch so exceptions from the real call propagate instead of being logged.
      Object result = Inspecter.callOriginal();

      try {
         // protocol keeps whatever value was set before any failure in the first try, so this
         // check still works after that block logged an error.
         if ("dubbo".equals(protocol) || "rmi".equals(protocol) || "callback".equals(protocol)) {
            TransactionState state = AgentProxy.getAgent().getAction().getTransactionState();
            if (state != null) {
               state.getResponseMetadata("dubbo");
            } else {
               AgentProxy.getAgent().getLogger().debug("Dubbo: AbstractProxyInvoker TransactionState is null", new Object[0]);
            }
         }
      } catch (Throwable e) {
         AgentProxy.getAgent().getLogger().debug(e, "Dubbo: get response metadata occoured exception: {}", new Object[]{e.getMessage()});
      }

      return result;
   }

   /**
    * Supplies the service interface passed to every ProviderUtil call.
    */
   public abstract Class<T> getInterface();
}
