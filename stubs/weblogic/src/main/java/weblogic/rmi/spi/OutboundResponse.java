// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.spi;

/** The answer to an inbound request. */
public interface OutboundResponse {
}
