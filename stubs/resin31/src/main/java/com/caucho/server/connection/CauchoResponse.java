// Stand-in for com.caucho.server.connection.CauchoResponse (Resin 3.1), not the library.
package com.caucho.server.connection;

import javax.servlet.http.HttpServletResponse;

public interface CauchoResponse extends HttpServletResponse {
}
