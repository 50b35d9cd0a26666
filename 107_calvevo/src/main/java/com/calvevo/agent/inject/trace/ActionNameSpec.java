/*
 * Describes how a trace's action is named: a priority, whether the rule value must match exactly,
 * and a rule name and value. Two shared constants carry only a priority.
 */
package com.calvevo.agent.inject.trace;

import com.calvevo.agent.proxy.ActionNamePriority;

/**
 * 动作命名规则
 *
 */
public class ActionNameSpec {
	public static final ActionNameSpec CUSTOM = new ActionNameSpec(ActionNamePriority.CUSTOM_HIGH);
	public static final ActionNameSpec FRAMEWORK = new ActionNameSpec(ActionNamePriority.FRAMEWORK_HIGH);

	/** 值 */
	final String ruleValue;
	/** 名称 */
	final String ruleName;
	/** 是否为精确值 */
	final boolean exact;
	/** 动作优先级 */
	final ActionNamePriority priority;

	public ActionNameSpec(ActionNamePriority priority, boolean exact, String ruleName, String ruleValue) {
		this.ruleName = ruleName;
		this.ruleValue = ruleValue;
		this.exact = exact;
		this.priority = priority;
	}

	private ActionNameSpec(ActionNamePriority priority) {
		this(priority, false, null, null);
	}
	
	/**
	 * equals is not overridden, so this is an identity check: it is true only for the two shared
	 * constants, never for a new instance built with the same priority.
	 */
	public static boolean isCustomOrFramework(ActionNameSpec spec) {
		return FRAMEWORK.equals(spec) || CUSTOM.equals(spec);
	}
}
