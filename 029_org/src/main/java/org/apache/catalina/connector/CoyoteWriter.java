/*
 * Hooks the response writer's close and flush so the current Action adds its outgoing headers
 * before the original method runs. Any error from the Action is logged at debug level, and the
 * original close or flush still proceeds.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

/**
 * 响应写出的处理类
 */
@Inspect
public class CoyoteWriter {

	/**
	 * 关闭相应流时，添加OutResponseHeaders
	 */
	@SuppressWarnings("unused")
	public void close() {
		try {
			CalveVo.getAgent().getAction().addOutResponseHeaders();
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, "CoyoteWriter close() ERROR : {}", e.getMessage());
		}
		Inspecter.callOriginal();
	}

	/**
	 * 响应流Flush时，添加OutResponseHeaders
	 */
	@SuppressWarnings("unused")
	public void flush() {
		try {
			CalveVo.getAgent().getAction().addOutResponseHeaders();
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, "CoyoteWriter flush() ERROR : {}", e.getMessage());
		}
		Inspecter.callOriginal();
	}
}
