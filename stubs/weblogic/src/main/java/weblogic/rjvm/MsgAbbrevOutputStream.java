// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rjvm;

import java.io.IOException;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.provider.BasicServiceContextList;

/** The outgoing message of a remote call: its method and its service contexts. */
public class MsgAbbrevOutputStream {
    private final BasicServiceContextList contexts = new BasicServiceContextList();
    private RuntimeMethodDescriptor runtimeMethodDescriptor;
    private boolean customCallDataMarshalled;

    public MsgAbbrevOutputStream() { }

    public void setRuntimeMethodDescriptor(RuntimeMethodDescriptor md) throws IOException {
        runtimeMethodDescriptor = md;
    }

    public RuntimeMethodDescriptor getRuntimeMethodDescriptor() { return runtimeMethodDescriptor; }

    public void marshalCustomCallData() throws IOException {
        customCallDataMarshalled = true;
    }

    public boolean isCustomCallDataMarshalled() { return customCallDataMarshalled; }

    public void setContext(int id, Object context) {
        contexts.setContext(id, context);
    }

    public BasicServiceContextList getContexts() { return contexts; }
}
