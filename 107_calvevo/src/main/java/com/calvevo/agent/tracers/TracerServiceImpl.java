/*
 * Looks up a tracer for a call by asking the current Action's tracer provider, and returns null
 * when there is no current Action.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.Action;

public  class TracerServiceImpl implements ITracerService {

	public TracerServiceImpl() {
	}

	public ITracer getTracer(TracerFactory pointCutInvocationHandler, ClassMethodSignature classMethodSignature,
			Object paramObject, Object[] paramArrayOfObject) {
		Action localTransaction = Action.getCurrent(false);
		if (localTransaction == null) {
			return null;
		}
		try {
			ITracer tracer = localTransaction.getTracerProvider().getTracer(localTransaction, pointCutInvocationHandler, classMethodSignature,
					paramObject, paramArrayOfObject);
			
			return tracer;
		} catch (RetryException localRepeatException) {
		}
		// Each RetryException restarts the lookup from the start, which reads the current Action
		// again.
		return getTracer(pointCutInvocationHandler, classMethodSignature, paramObject, paramArrayOfObject);
	}

}
