// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.server.channels;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import weblogic.protocol.ServerChannel;

/** Collects the channels it is asked to bind; it opens no socket. */
public class ServerSocketManager {
    private final List<ServerChannel> bound = new ArrayList<ServerChannel>();

    public ServerSocketManager() { }

    private void createAndBindServerSockets(Collection<List<ServerChannel>> channels, boolean bindAll) throws IOException {
        for (List<ServerChannel> list : channels) {
            bound.addAll(list);
        }
    }

    public List<ServerChannel> getBoundChannels() { return bound; }
}
