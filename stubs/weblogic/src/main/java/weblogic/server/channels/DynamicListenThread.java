// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.server.channels;

/** A listen thread for one port; start only records that it was started. */
public class DynamicListenThread {
    protected int port;
    private boolean started;

    public DynamicListenThread(int port) {
        this.port = port;
    }

    public boolean start(boolean bool1, boolean bool2, boolean bool3) {
        started = true;
        return true;
    }

    public boolean isStarted() { return started; }
}
