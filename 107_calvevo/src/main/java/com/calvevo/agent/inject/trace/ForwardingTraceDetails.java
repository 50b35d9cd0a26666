/*
 * Implements TraceDetails by passing every call straight to a wrapped TraceDetails and returning
 * its result unchanged. It holds no state of its own besides that delegate. Because the class and
 * its methods are not final, a subclass can override selected methods and let the rest keep
 * forwarding.
 */
package com.calvevo.agent.inject.trace;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.rule.ActionConfig;

import java.util.List;

public class ForwardingTraceDetails implements TraceDetails {
	
	/**
	 * Set once in the constructor and never replaced. A null delegate is accepted here but makes
	 * every later call throw NullPointerException.
	 */
	private final TraceDetails delegate;

	public ForwardingTraceDetails(TraceDetails delegate) {
		this.delegate = delegate;
	}

	@Override
	public String getFixedName() {
		return delegate.getFixedName();
	}

	@Override
	public boolean isDispatcher() {
		return delegate.isDispatcher();
	}

	@Override
	public boolean isAsyncTrace() {
		return delegate.isAsyncTrace();
	}

	@Override
	public String getCategory() {
		return delegate.getCategory();
	}

	@Override
	public boolean isRecorded() {
		return delegate.isRecorded();
	}

	@Override
	public String getBasePath() {
		return delegate.getBasePath();
	}

	@Override
	public String resolveName(String className, String methodName) {
		return delegate.resolveName(className, methodName);
	}

	@Override
	public boolean isExternal() {
		return delegate.isExternal();
	}

	@Override
	public boolean isCustom() {
		return delegate.isCustom();
	}

	@Override
	public ActionNameSpec getActionName() {
		return delegate.getActionName();
	}

	@Override
	public List<InjectType> getInstrumentationTypes() {
		return delegate.getInstrumentationTypes();
	}

	@Override
	public List<String> getInstrumentationSourceNames() {
		return delegate.getInstrumentationSourceNames();
	}

	@Override
	public boolean isSuppressed() {
		return delegate.isSuppressed();
	}

	@Override
	public boolean isDeferred() {
		return delegate.isDeferred();
	}

	@Override
	public String[] getExtraNames() {
		return delegate.getExtraNames();
	}

	@Override
	public List<ParameterAttribute> getExtensions() {
		return delegate.getExtensions();
	}

	@Override
	public List<ExtensionParameter> getCallbacks() {
		return delegate.getCallbacks();
	}

	@Override
	public ActionConfig getSource() {
		return delegate.getSource();
	}
	
	@Override
	public String getTag() {
		return delegate.getTag();
	}

	@Override
	public boolean isTraced() {
		return delegate.isTraced();
	}

	/**
	 * Returns the delegate's count as is, with no adjustment for this wrapper.
	 */
	@Override
	public int getInstrumentationCount() {
		return delegate.getInstrumentationCount();
	}

}
