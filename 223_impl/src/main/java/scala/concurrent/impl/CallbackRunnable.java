/*
 * Carries an async trace token from the thread that hands a finished value to a Scala callback
 * over to the thread that later runs that callback. executeWithValue takes a token only when the
 * current action is started and its traced method tracks child threads. run then links that token,
 * names the metric after the callback's class, and expires and clears the token before the
 * original run body executes.
 */
package scala.concurrent.impl;

import com.zenbevex.agent.plugin.scala.FunctionNames;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.NewField;

import scala.Function1;
import scala.util.Try;

@Inspect
public class CallbackRunnable<T>  {
	/**
	 * Holds the callback, whose class name becomes the metric name once run links the token.
	 */
	private final Function1<Try<?>, Object> onComplete = Inspecter.callOriginal();
	@NewField
	private Token asyncToken;

	public void executeWithValue(Try<T> v) {
		try {
			// Passing false lets this return null when no action exists, so no token is taken.
			Action action=AgentProxy.getAgent().getAction(false);
			if(action!=null&&action.isStarted()){
				if(getTracedMethod()!=null&&getTracedMethod().trackChildThreads()){
					asyncToken=AgentProxy.getAgent().getAction().getToken();
				}
			}
		}catch(Throwable e) {
			CalveVo.getAgent().getLogger().debug("CallbackRunnable.executeWithValue error", e);
		}
		// The original method runs whether token capture succeeded, was skipped or threw.
		Inspecter.callOriginal();
	}
	
	@Trace(async = true,excludeFromActionTrace=true)
	public void run() {
		try {
			if(null!=asyncToken) {
				// Only a successful link renames the traced method; the token is expired either
				// way, so it serves a single run.
				if(asyncToken.link()) {
					TracedMethod tracedMethod=getTracedMethod();
					if(tracedMethod!=null) {
						tracedMethod.setMetricName("Scala","Callback",FunctionNames.metricName(this.onComplete.getClass().getName()));
						tracedMethod.setTrackChildThreads(true);
					}
				}
				asyncToken.expire();
				asyncToken=null;
			}
		}catch(Throwable e) {
			CalveVo.getAgent().getLogger().debug("CallbackRunnable.run error", e);
		}
		Inspecter.callOriginal();
	}
	
	private static TracedMethod getTracedMethod() {
		return (TracedMethod) AgentProxy.getAgent().getAction().getTracedMethod();
	}

}
