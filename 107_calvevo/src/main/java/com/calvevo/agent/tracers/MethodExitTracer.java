/*
 * Exit tracer flagged as a SkipTracer whose parent role does nothing: childTracerFinished is final
 * and ignores every child completion.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.Action;

 /**
  *  1.当前父级Tracer不处理子级Tracer的结束事件
  *  2. 对应于 SkipTracer接口
  *
  */
public abstract class MethodExitTracer extends MethodExitTracerNoSkip implements SkipTracer {
    public MethodExitTracer(ClassMethodSignature sig, Action action) {
        super(sig, action);
    }

    @Override
    public final void childTracerFinished(ITracer child) {

    }
}
