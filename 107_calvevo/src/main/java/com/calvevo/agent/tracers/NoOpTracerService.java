/*
 * Returns null until agent services report that they have started. After that, it builds a new
 * TracerServiceImpl on every call and delegates to it.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.service.AgentServices;

 /**
  *  如果Agent服务没有启动，那么直接返回null
  */
public class NoOpTracerService implements ITracerService {

    @Override
    public ITracer getTracer(final TracerFactory tracerFactory, final ClassMethodSignature sig, final Object object,
                                final Object[] args) {

        // the agent has not started yet
        if (!AgentServices.getInstance().isStarted()) {
            return null;
        }

        return (new TracerServiceImpl()).getTracer(tracerFactory, sig, object, args);
    }

}
