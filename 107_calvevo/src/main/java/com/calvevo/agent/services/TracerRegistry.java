/*
 * Keeps tracer factories by name and an ordered list of point-cut handlers. It hands tracer
 * requests to a replaceable tracer service that starts as a no-op. Handlers are added in batches
 * and looked up by position, and stopping the service clears the factory map.
 */
package com.calvevo.agent.services;

import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.agent.tracers.ITracerService;
import com.calvevo.agent.tracers.IgnoreActionTracerFactory;
import com.calvevo.agent.tracers.NoOpTracerService;
import com.calvevo.agent.tracers.PointCutInvocationHandler;
import com.calvevo.agent.tracers.TracerFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于注册Tracer Factory
 */
public class TracerRegistry extends AbstractService {

	/**
	 * 缓冲Tracer Factories
	 */
	private final Map<String, TracerFactory> tracerFactories;

	/** 切点调用处理器 */
	private volatile List<PointCutInvocationHandler> pointCutHandlers = null;

	/**
	 * 真实的TraceService，默认使用NoOpTracerService
	 */
	public ITracerService tracerService;

	public TracerRegistry() {
		super(TracerRegistry.class.getSimpleName());
		tracerFactories = new ConcurrentHashMap<String, TracerFactory>();
		registerTracerFactory(IgnoreActionTracerFactory.TRACER_FACTORY_NAME,
				new IgnoreActionTracerFactory());
		tracerService = new NoOpTracerService();

	}

	public ITracer getTracer(TracerFactory tracerFactory,
			ClassMethodSignature sig, Object invocationTarget, Object[] args) {
		if (tracerFactory == null) {
			return null;
		}
		return tracerService.getTracer(tracerFactory, sig, invocationTarget,
				args);
	}

	public TracerFactory getTracerFactory(String _tracerFactoryName) {
		return tracerFactories.get(_tracerFactoryName);
	}

	public void registerTracerFactory(String name, TracerFactory factory) {

		tracerFactories.put(name.intern(), factory);
	}

	/**
	 * Copy-on-write: a new list is built and the volatile reference is swapped, so a reader
	 * iterating the previous list never sees it change.
	 */
	public void addHandlers(List<PointCutInvocationHandler> _handlers) {

		if (pointCutHandlers == null) {

			pointCutHandlers = new LinkedList<PointCutInvocationHandler>(
					_handlers);
		} else {
			// copy the current list, append, then replace the reference
			List<PointCutInvocationHandler> newList = new LinkedList<PointCutInvocationHandler>(
					pointCutHandlers);

			newList.addAll(_handlers);

			pointCutHandlers = newList;

		}
	}

	/**
	 * Compares by identity, not equals; returns -1 when the handler is absent or no handlers have
	 * been added.
	 */
	public int indexOfHandler(PointCutInvocationHandler h) {

		int i = 0;

		if (pointCutHandlers != null) {
			for (PointCutInvocationHandler handler : pointCutHandlers) {
				if (handler == h)
					return i;
				i++;
			}
		}
		return -1;
	}

	/**
	 * Expects addHandlers to have been called and the index to be in range, for example a value
	 * returned by indexOfHandler.
	 */
	public PointCutInvocationHandler getHandler(int index) {

		return pointCutHandlers.get(index);
	}

	@Override
	protected void doStart() {

	}

	@Override
	protected void doStop() {
		// After this, getTracerFactory returns null for every name, and getTracer returns null
		// when given such a factory.
		tracerFactories.clear();

	}

	@Override
	public boolean isEnabled() {

		return true;
	}

}
