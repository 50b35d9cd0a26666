package com.calvevo.agent.proxy;

import java.lang.reflect.InvocationHandler;

/** A tracer that woven code finishes itself, with the method's return opcode and value or its exception. */
public interface ExitTracer extends InvocationHandler, TracedMethod {
    void finish(int opcode, Object returnValue);

    void finish(Throwable throwable);
}
