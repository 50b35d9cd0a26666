// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.network.listen;

/** What a listener's port speaks. */
public interface Protocol {
    String getProtocolName();
}
