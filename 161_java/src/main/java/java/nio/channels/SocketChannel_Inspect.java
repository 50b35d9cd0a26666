/*
 * For SocketChannel.open with a remote address, takes the channel from Inspecter.callOriginal and,
 * when that channel is already connected and detection is enabled, passes the InetSocketAddress
 * remote to JdbcHelper.saveAddress.
 */
package java.nio.channels;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

@Inspect(originalName = "java.nio.channels.SocketChannel", type = MatchType.BaseClass)
public abstract class SocketChannel_Inspect {
	public static SocketChannel_Inspect open(SocketAddress remote) {
		SocketChannel_Inspect sc = (SocketChannel_Inspect) Inspecter.callOriginal();

		// Remote addresses of any other SocketAddress type are not recorded, and the channel is
		// returned in every case.
		if (sc.isConnected() && JdbcHelper.shouldDetectConnectionAddress() && remote instanceof InetSocketAddress) {
			JdbcHelper.saveAddress((InetSocketAddress) remote);
		}
		return sc;
	}

	public abstract boolean isConnected();
}
