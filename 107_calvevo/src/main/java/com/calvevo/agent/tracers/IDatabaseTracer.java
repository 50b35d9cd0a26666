package com.calvevo.agent.tracers;

/**
 * 跟踪的类型为数据库访问 
 *
 */
public interface IDatabaseTracer extends IgnoreChildSocketCalls {
}
