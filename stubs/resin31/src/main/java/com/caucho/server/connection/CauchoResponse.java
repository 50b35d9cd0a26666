// Stand-in for com.caucho.server.connection.CauchoResponse (Resin 3.1), not the library.
package com.caucho.server.connection;

public interface CauchoResponse {
}
