/*
 * Supplies the TSocket socket accessor that TServiceClient.sendBase uses for host and port.
 */
package org.apache.thrift.transport;

import com.calvevo.api.agent.inspect.Inspect;

import java.net.Socket;

@Inspect
public abstract class TSocket extends TIOStreamTransport {

    public abstract Socket getSocket();
}
