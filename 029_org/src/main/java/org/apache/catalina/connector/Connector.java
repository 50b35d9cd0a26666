/*
 * Hooks the connector's start so the agent records the listening port, a GlassFish container
 * filter and the server info string before the original start runs. A failure in this bookkeeping
 * is only logged, and startup continues.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.catalina.util.ServerInfo;

/**
 * GlassFish连接器
 */
@Inspect
public abstract class Connector {

	/**
	 * 启动时进行初始化相关配置数据
	 */
	public void start() {
		try {
			AgentProxy.publicApi.setAppServerPort(getPort());
			AgentProxy.privateApi.addContainerVersionFilter("GlassFish");
			String serverInfo = ServerInfo.getServerInfo();
			AgentProxy.getAgent().getLogger().debug("Glassish Set server info to {}", serverInfo);
			AgentProxy.privateApi.setServerInfo(serverInfo);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, "Connector start() ERROR : {}", e.getMessage());
		}
		Inspecter.callOriginal();
	}

	public abstract int getPort();
}
