/*
 * After a socket connect, the endpoint goes to JdbcHelper.saveAddress only when the socket reports
 * both connected and bound, address detection is enabled, and the endpoint is an
 * InetSocketAddress.
 */
package java.net;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect(originalName = "java.net.Socket")
public class Socket_Inject {
	private boolean connected;
	private boolean bound;


	public void connect(SocketAddress endpoint, int timeout) {
		Inspecter.callOriginal();
		if (connected && bound && JdbcHelper.shouldDetectConnectionAddress() && endpoint instanceof InetSocketAddress) {
			JdbcHelper.saveAddress((InetSocketAddress) endpoint);
		}
	}
}
