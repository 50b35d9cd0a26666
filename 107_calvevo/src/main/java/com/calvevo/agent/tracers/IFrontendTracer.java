package com.calvevo.agent.tracers;

 /**
  * 代表一个前端事件的追踪方法
  *
  */
public interface IFrontendTracer extends ITracer {
}
