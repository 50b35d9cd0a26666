/*
 * Builds the tracer for each method call matched by the class and method matchers, at priority 19,
 * naming it through the supplied MetricNameFactory. Dispatcher pointcuts get an OtherRootTracer.
 * All others get a DefaultTracer whose flag word depends on skipActionTrace. The two behaviour
 * flags come either from a config map or from constructor arguments.
 */
package com.calvevo.agent.inject.pointcuts;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.core.metric.MetricNameProvider;
import com.calvevo.agent.inject.AbstractPointCut;
import com.calvevo.agent.inject.PointCutConfig;
import com.calvevo.agent.inject.matcher.classes.ClassMatcher;
import com.calvevo.agent.inject.matcher.methods.MethodMatcher;
import com.calvevo.agent.inject.pointcut.MetricNameFactory;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.DefaultTracer;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.agent.tracers.OtherRootTracer;

import java.util.Map;

public class ActionPointCut extends AbstractPointCut {
	private final boolean dispatcher;
	private final boolean skipActionTrace;	// 默认是false
	private final boolean ignoreAction;		// 默认是false

	private final MetricNameFactory extractor;

	/**
	 * Reads skip_action_trace and ignore_action from the map through BaseConfig, passing
	 * Boolean.FALSE as the default for each.
	 */
	public ActionPointCut(MetricNameFactory extractor, ClassMatcher classNameMatcher, MethodMatcher methodMatcher, boolean dispatcher, Map<String, Object> config) {
		super(new PointCutConfig((String)null), classNameMatcher, methodMatcher);
		super.setPriority(19);		// 优先级：19

		this.extractor = extractor;
		this.dispatcher = dispatcher;
		BaseConfig pc = new BaseConfig(config, null);
		skipActionTrace = pc.getProperty("skip_action_trace", Boolean.FALSE);
		ignoreAction = pc.getProperty("ignore_action", Boolean.FALSE);
	}

	/**
	 * Same setup as the map constructor, but both flags are passed in directly.
	 */
	public ActionPointCut(MetricNameFactory extractor, ClassMatcher classNameMatcher, MethodMatcher methodMatcher, boolean dispatcher, boolean skipActionTrace, boolean ignoreAction) {
		super(new PointCutConfig((String)null), classNameMatcher, methodMatcher);
		super.setPriority(19);		// 优先级：19

		this.extractor = extractor;
		this.dispatcher = dispatcher;
		this.skipActionTrace = skipActionTrace;
		this.ignoreAction = ignoreAction;
	}

	@Override
	protected boolean isDispatcher() {
		return this.dispatcher;
	}

	@Override
	public ITracer doGetTracer(Action transaction, ClassMethodSignature signature, Object object, Object[] args) {
		// The metric name is built before the branch, so both tracer kinds name it from the same
		// signature, target and arguments.
		MetricNameProvider metricNameProvider = this.extractor.createMetricName(signature, object, args);
		if (this.dispatcher) {
			return new OtherRootTracer(transaction, signature, object, metricNameProvider);
		} else {
			// Worked example: with skipActionTrace false, opCode is 2 | 4 = 6; with it true,
			// opCode stays 2.
			int opCode = 2;
			// 未跳过事务追踪时追加标志位 4
			if (!this.skipActionTrace) {
				opCode = opCode | 4;
			}
			return new DefaultTracer(transaction, signature, object, metricNameProvider, opCode);
		}
	}

	/**
	 * Gives the base class the ignore_action flag.
	 */
	@Override
	protected boolean isIgnoreAction() {
		return this.ignoreAction;
	}
}
