// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.iiop;

import weblogic.rmi.spi.HostID;

/** An IIOP host: public address and port. */
public class HostIDImpl implements HostID {
    private final String publicAddress;
    private final int publicPort;

    public HostIDImpl(String publicAddress, int publicPort) {
        this.publicAddress = publicAddress;
        this.publicPort = publicPort;
    }

    public String getPublicAddress() { return publicAddress; }

    public int getPublicPort() { return publicPort; }
}
