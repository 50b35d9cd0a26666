package com.zenbevex.agent.plugin.gateway201;

/**
 *
 * 常量定义
 *
 */
public class Constants {
	/**
	 * Action name kept as one constant so every use shares this spelling.
	 */
	public static final String	ACTION	= "CalveVo-Action";
}
