/*
 * Traces calls on subclasses of Thrift's TServiceClient, building for each a ThriftTracer whose
 * metric name comes from the method signature and target under a "Thrift" label.
 */
package com.calvevo.agent.inject.pointcuts.rpc;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.core.metric.MetricNameProvider;
import com.calvevo.agent.core.metric.SignatureMetricNameFormat;
import com.calvevo.agent.inject.AbstractPointCut;
import com.calvevo.agent.inject.transform.ClassTransformer;
import com.calvevo.agent.inject.matcher.classes.SubclassMatcher;
import com.calvevo.agent.inject.matcher.methods.AnyMethodMatcher;
import com.calvevo.agent.inject.pointcuts.PointCut;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.agent.tracers.OtherRootTracer;

@PointCut
public class ThriftClientPointCut extends AbstractPointCut{

	public ThriftClientPointCut(ClassTransformer classTransformer) {
		// AnyMethodMatcher puts no limit on methods, so every method of a matched subclass is
		// instrumented, not only remote calls.
		super(ThriftClientPointCut.class, new SubclassMatcher("org/apache/thrift/TServiceClient"), new AnyMethodMatcher());
	}

	@Override
	public ITracer doGetTracer(Action action, ClassMethodSignature sig, Object call, Object[] args) {
		try {
			// Cross-process preparation runs first; any Throwable from it or from building the
			// tracer is logged and yields null in place of a tracer.
			action.prepareCrossProcess();
			return new ThriftTracer(action, 
					sig,
					call, 
					new SignatureMetricNameFormat(sig, call, "Thrift"));
		} catch (Throwable e) {
			Agent.logger.error("Unable to get the target endpoint address for an thrift call", e);
		}
		return null;
	}
	
	@Override
	protected boolean isDispatcher() {
		return true;
	}

	/**
	 * Adds nothing to OtherRootTracer and exists as a separate type for Thrift client calls.
	 */
	public static class ThriftTracer extends OtherRootTracer {

		public ThriftTracer(Action action, ClassMethodSignature sig,
				Object target, MetricNameProvider uri) {
			super(action, sig, target, uri);
		}

	}

}
