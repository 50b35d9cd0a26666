// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.http;

import javax.servlet.http.HttpServletRequest;

/** Resin's servlet request. */
public interface CauchoRequest extends HttpServletRequest {
}
