// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rjvm;

import weblogic.rmi.spi.HostID;

/** A remote JVM: host address and public port. */
public class JVMID implements HostID {
    private final String hostAddress;
    private final int publicPort;

    public JVMID(String hostAddress, int publicPort) {
        this.hostAddress = hostAddress;
        this.publicPort = publicPort;
    }

    public String getHostAddress() { return hostAddress; }

    public int getPublicPort() { return publicPort; }
}
