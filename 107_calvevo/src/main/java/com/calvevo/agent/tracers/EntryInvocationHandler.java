/*
 * Point-cut handler notified with the signature, target and arguments of an intercepted call.
 */
package com.calvevo.agent.tracers;

public interface EntryInvocationHandler extends PointCutInvocationHandler {
    public void handleInvocation(ClassMethodSignature sig, Object object, Object[] args);
}
