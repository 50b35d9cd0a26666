package com.calvevo.agent.collect.trace;

/**
 * 参数原始数据，有cookie,session,uri等等。
 */
public enum ParamSource {
    /**
     * HTTP URL请求参数
     */
    QUERY_STRING(1),
    /**
     * HTTP Header信息
     */
    REQUEST_HEADER(2),
    /**
     * HTTP 请求参数
     */
    REQUEST_PARAMETER(3),
    /**
     * 响应的Header信息
     */
    RESPONSE_HEADER(4),
    /**
     * HttpSession信息
     */
    SESSION(5),
    /**
     * action method参数信息
     */
    FUNCTION(6),
    /**
     * cookie数据
     */
    COOKIE(7),
    /**
     * 调用链方法
     */
    INVOKE_CHAIN_METHOD(8),
    /**
     * 调用链方法返回结果
     */
    INVOKE_CHAIN_RESULT(9),
    /**
     * URI信息
     */
    URI(10);

    /**
     * This code is the leading segment of every ParamKey string, so changing a code changes every
     * key built from that source.
     */
    private final int code;

    private ParamSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
