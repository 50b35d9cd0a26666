// Stand-in for the JBoss EJB3 proxy (the superclass of StatefulRemoteInvocation), not the library.
// It only carries the field advisedMethod, which the agent reads by reflection on the superclass.
package org.jboss.ejb3.proxy.impl.invocation;

import java.io.Serializable;
import java.lang.reflect.Method;

public abstract class AdvisedMethodInvocation implements Serializable {

    private static final long serialVersionUID = 1L;

    protected transient Method advisedMethod;

    protected Object[] arguments;

    protected AdvisedMethodInvocation(Method advisedMethod, Object[] arguments) {
        this.advisedMethod = advisedMethod;
        this.arguments = arguments;
    }
}
