// Stand-in for org.jboss.ejb3.proxy.impl.invocation.StatefulRemoteInvocation (JBoss EJB3 proxy), not the library.
package org.jboss.ejb3.proxy.impl.invocation;

import java.lang.reflect.Method;

public class StatefulRemoteInvocation extends AdvisedMethodInvocation {

    private static final long serialVersionUID = 1L;

    public StatefulRemoteInvocation(Method advisedMethod, Object[] arguments) {
        super(advisedMethod, arguments);
    }
}
