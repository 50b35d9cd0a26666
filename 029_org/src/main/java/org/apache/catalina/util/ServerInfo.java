/*
 * Returns whatever Inspecter.callOriginal yields for getServerInfo, cast to String.
 */
package org.apache.catalina.util;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(originalName="org.apache.catalina.util.ServerInfo", type=MatchType.ExactClass)
public class ServerInfo {
	
	public static String getServerInfo(){
		Object serverInfo=Inspecter.callOriginal();
		// A null result passes through, and a non-String result throws ClassCastException.
		return (String) serverInfo;
	}

}
