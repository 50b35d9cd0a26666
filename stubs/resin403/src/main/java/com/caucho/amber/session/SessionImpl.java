// Stand-in for Resin 4.0.3 (com.caucho), not Resin: present only as the class that 096 looks for.
package com.caucho.amber.session;

/** Resin 4.0.3's Amber persistence session: nothing calls it here. */
public class SessionImpl {
}
