// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.protocol;

/** A network channel of the server. */
public interface ServerChannel {
    String getChannelName();

    int getPort();

    Protocol getProtocol();
}
