// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.iiop;

/** The IIOP answer to an inbound request. */
public class OutboundResponse implements weblogic.rmi.spi.OutboundResponse {
    public OutboundResponse() { }
}
