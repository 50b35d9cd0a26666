/*
 * Instruments methods returning com.twitter.util.Future on classes matched by the "$FinagleClient"
 * name pattern, wrapping each call in a FinagleTracer whose metric name is built from the method
 * signature and target under a "Thrift" label.
 */
package com.calvevo.agent.inject.pointcuts.rpc;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.core.metric.MetricNameProvider;
import com.calvevo.agent.core.metric.SignatureMetricNameFormat;
import com.calvevo.agent.inject.AbstractPointCut;
import com.calvevo.agent.inject.transform.ClassTransformer;
import com.calvevo.agent.inject.matcher.classes.ClassNamePatternMatcher;
import com.calvevo.agent.inject.matcher.methods.ReturnTypeMatcher;
import com.calvevo.agent.libs.org.objectweb.asm.Type;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.agent.tracers.OtherRootTracer;

/**
 * 
 *<p>Description 			:: Finagle Client Invocation PointCut.
 */
public class FinagleClientPointCut extends AbstractPointCut {

	public FinagleClientPointCut(ClassTransformer classTransformer) {
		// Methods are picked by return type alone, so any method of a matched class that returns a
		// Future is selected, whatever its name or arguments.
		super(FinagleClientPointCut.class, 
				new ClassNamePatternMatcher("$FinagleClient"), 
				new ReturnTypeMatcher(Type.getObjectType("com/twitter/util/Future")));
	}

	@Override
	public ITracer doGetTracer(Action action, ClassMethodSignature sig, Object call, Object[] args) {
		try {
			// The action is prepared for cross-process tracking before the tracer is built; if
			// either step throws, the error is logged and null is returned instead of a tracer.
			action.prepareCrossProcess();
			return new FinagleTracer(action, sig, call, new SignatureMetricNameFormat(sig, call, "Thrift"));
		} catch (Throwable e) {
			Agent.logger.error("Unable to get the target endpoint address for an thrift call", e);
		}
		return null;
	}
	
	/**
	 * Adds nothing to OtherRootTracer and exists as a separate type for Finagle client calls.
	 */
	public static class FinagleTracer extends OtherRootTracer{

		public FinagleTracer(Action action, ClassMethodSignature signature,
				Object target, MetricNameProvider uri) {
			super(action, signature, target, uri);
		}
		
	}
	
	@Override
	protected boolean isDispatcher() {
		return true;
	}
	
}
