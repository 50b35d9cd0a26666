package com.calvevo.agent.inject.trace;

import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.inject.rule.ActionConfig;

import java.util.List;

/**
 * A read-only view of how one matched method is traced. DefaultTraceDetails holds the values, and
 * ForwardingTraceDetails wraps another instance.
 */
public interface TraceDetails {

	/**
	 * 返回确定的名字，没有则为{@code null}
	 */
	public String getFixedName();

	/**
	 * 返回额外的指标名字
	 */
	public String[] getExtraNames();

	/**
	 * @return {@code true}，则被检测的函数是处理请求的入口，或{@code false}
	 */
	public boolean isDispatcher();

	/**
	 * 返回{@code true}如果这个方法是异步跟踪
	 */
	public boolean isAsyncTrace();

	/**
	 * @return 该匹配的分类信息
	 */
	public String getCategory();


	/**
	 * @return {@code true} 如果应强制记录指标，或者{@code false}
	 * */
	public boolean isRecorded();

	/**
	 * @return 基本路径
	 */
	public String getBasePath();


	/**
	 * @return 动作名字，或者 {@code null}.
	 */
	public String resolveName(String className, String methodName);


	/**
	 * 是否外部请求
	 */
	public boolean isExternal();

	/**
	 * @return {@code true}  如果当前跟踪是由自定义的注入生成, {@code false} 其他.
	 */
	public boolean isCustom();

	/**
	 * @return 动作命名规则
	 * */
	public ActionNameSpec getActionName();

	/**
	 * @return 注入类型列表
	 */
	public List<InjectType> getInstrumentationTypes();

	/**
	 * @return 命名使用的字段名称
	 */
	public List<String> getInstrumentationSourceNames();

	/**
	 * @return {@code true} 如果跳过这个跟踪，或{@code false}
	 */
	public boolean isSuppressed();

	/**
	 * @return 是否为延后注入
	 */
	public boolean isDeferred();

	/**
	 * @return 扩展参数
	 */
	public List<ParameterAttribute> getExtensions();

	/**
	 * @return 回调参数
	 */
	public List<ExtensionParameter> getCallbacks();

	/**
	 * @return 匹配规则的具体细节
	 */
	public ActionConfig getSource();

	/**
	 * @return 标签
	 */
	public String getTag();
	
	public boolean isTraced();
	
	/**
	 * In DefaultTraceDetails, isCustom is true exactly when this count is above zero.
	 */
	public int getInstrumentationCount();
}
