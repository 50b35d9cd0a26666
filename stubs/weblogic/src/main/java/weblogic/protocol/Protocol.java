// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.protocol;

/** A protocol a channel speaks ("http", "t3", ...). */
public interface Protocol {
    String getProtocolName();
}
