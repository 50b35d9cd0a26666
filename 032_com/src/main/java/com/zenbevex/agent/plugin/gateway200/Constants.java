package com.zenbevex.agent.plugin.gateway200;

/**
 * Holds the exchange attribute key under which each request's Action is stored.
 */
public class Constants {
    /**
     * 每个客户端请求关联的TingYunAction对象保存在名称为"CalveVo-Action"的
     * ServerWebExchange属性中
     */
    public static final String ACTION = "CalveVo-Action";
}
