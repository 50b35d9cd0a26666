/*
 * Holds one trace's settings as read-only fields, all filled once from a TraceDetailsBuilder in
 * the constructor and then exposed through getters. The constructor picks a default action name
 * and copies the builder's source-name, type and extra-name collections. Extension and callback
 * lists get an empty list in place of null. resolveName derives a name from the fixed name or the
 * base path.
 */
package com.calvevo.agent.inject.trace;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.rule.ActionConfig;
import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪配置细节的默认实现
 *
 */
public class DefaultTraceDetails implements TraceDetails {

	/** 基本路径 */
	private final String basePath;
	/** 确定的名字，无需要计算或取值 */
	private final String fixedName;
	/** 所属的跟踪类型 */
	private final String category;

	/** 是否外部请求 */
	private final boolean external;
	/** 是否为请求方法 */
	private final boolean dispatcher;
	/** 是否异步追踪 */
	private final boolean asyncTrace;

	/** 是否强制记录指标 */
	private final boolean recorded;
	/** 是否跳过这个跟踪 */
	private final boolean suppressed;
	/** 是否为延后注入 */
	private final boolean deferred;

	/** 跟踪的方法所处的规则 */
	private final ActionConfig source;

	/** 指标名称 */
	private final ActionNameSpec actionName;


	/** 匹配的次数 */
	private final int instrumentationCount;
	/** 是否自定义 */
	private final boolean custom;
	/** 注入类型 */
	private final List<InjectType> instrumentationTypes;

	/** 标签 */
	private final String tag;

	/** 是否跟踪 */
	private final boolean traced;

	/** 命名使用的字段名称 */
	private final List<String> instrumentationSourceNames;
	/**
	 * Extra names, held as an array copied from the builder's collection when the object is built.
	 */
	private final String[] extraNames;
	/** 扩展参数 */
	private final List<ParameterAttribute> extensions;

	/** 回调参数 */
	private final List<ExtensionParameter> callbacks;

	/**
	 * The builder must already hold every value, since nothing here can change after construction;
	 * getExtraNames() and the two instrumentation lists must not be null, or the copies below
	 * throw.
	 */
	protected DefaultTraceDetails(TraceDetailsBuilder builder) {
		this.fixedName = builder.getFixedName();
		this.basePath = builder.getBasePath();
		this.category = builder.getCategory();
		this.dispatcher = builder.isDispatcher();
		this.asyncTrace = builder.isAsyncTrace();
		this.recorded = builder.isRecorded();
		this.external = builder.isExternal();
		this.instrumentationCount = builder.getInstrumentationCount();
		this.custom = builder.isCustom();
		this.traced = builder.isTraced();

		// With no action name set, custom traces get ActionNameSpec.CUSTOM and all others get
		// ActionNameSpec.FRAMEWORK.
		if(builder.getActionName() == null) {
			this.actionName = builder.isCustom() ? ActionNameSpec.CUSTOM : ActionNameSpec.FRAMEWORK;
		} else {
			this.actionName = builder.getActionName();
		}

		// New lists are built from the builder's lists, so later changes to the builder's lists do
		// not reach this object.
		this.instrumentationSourceNames = Lists.newArrayList(builder.getInstrumentationSourceNames());
		this.instrumentationTypes = Lists.newArrayList(builder.getInstrumentationTypes());
		this.suppressed = builder.isSuppressed();
		this.deferred = builder.isDeferred();
		this.extraNames = builder.getExtraNames().toArray(new String[0]);

		// Unlike the lists above, extensions and callbacks keep the builder's own list when it is
		// set; null becomes a new empty list, so the getters never return null.
		this.extensions = (builder.extensions == null ? new ArrayList<ParameterAttribute>() : builder.extensions);
		this.callbacks = builder.callbacks == null ? new ArrayList<ExtensionParameter>() : builder.callbacks;
		this.source = builder.source;

		this.tag = builder.getTag();
	}

	@Override
	public boolean isDeferred() {
		return deferred;
	}

	@Override
	public String getFixedName() {
		return fixedName;
	}

	@Override
	public boolean isDispatcher() {
		return dispatcher;
	}

	@Override
	public boolean isAsyncTrace() {
		return asyncTrace;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public boolean isRecorded() {
		return recorded;
	}

	@Override
	public String getBasePath() {
		return basePath;
	}

	@Override
	public String resolveName(String className, String methodName) {
		// A fixed name always wins, whatever class or method is passed in.
		if(fixedName != null) {
			return fixedName;
		}
		if(basePath == null) {
			return null;
		}
		// Joins three parts with the '/' separator, the base path, the literal text ${className}
		// and the method name, so basePath "Custom" with method "run" gives the parts "Custom",
		// "${className}" and "run"; the className argument is not used.
		return StringUtils.join('/', new String[]{basePath, "${className}", methodName});
	}

	@Override
	public boolean isExternal() {
		return external;
	}

	@Override
	public boolean isCustom() {
		return this.custom;
	}

	@Override
	public ActionNameSpec getActionName() {
		return actionName;
	}

	@Override
	public List<InjectType> getInstrumentationTypes() {
		// Returns the list held by this object, so callers share it.
		return instrumentationTypes;
	}

	@Override
	public List<String> getInstrumentationSourceNames() {
		return instrumentationSourceNames;
	}

	@Override
	public boolean isSuppressed() {
		return suppressed;
	}

	@Override
	public String toString() {
		// Lists only the action name, dispatcher flag, custom flag, instrumentation types and
		// source names, not every field.
		return "DefaultTraceDetails [actionName=" + actionName + ", dispatcher="
				+ dispatcher + ", custom=" + isCustom() + ", instrumentationType="
				+ instrumentationTypes + ", instrumentationSourceName="
				+ instrumentationSourceNames + "]";
	}

	@Override
	public String[] getExtraNames() {
		// Returns the array held by this object, so callers share it.
		return extraNames;
	}

	@Override
	public List<ParameterAttribute> getExtensions() {
		return extensions;
	}

	@Override
	public List<ExtensionParameter> getCallbacks() {
		return callbacks;
	}

	@Override
	public ActionConfig getSource() {
		return source;
	}

	@Override
	public int getInstrumentationCount() {
		return this.instrumentationCount;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public boolean isTraced() {
		return traced;
	}

}
