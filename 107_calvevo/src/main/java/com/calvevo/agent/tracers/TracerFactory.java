/*
 * Creates an ITracer from an Action, a ClassMethodSignature, an object and arguments.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.Action;

public  interface TracerFactory  extends PointCutInvocationHandler{	 
	public abstract ITracer getTracer(Action action, ClassMethodSignature signature,
			Object paramObject, Object[] o);
}
