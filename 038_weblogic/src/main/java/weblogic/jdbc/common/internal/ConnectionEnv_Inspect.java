/*
 * After the original setConnection runs, records the connection's address through the JDBC helper.
 * Any error there is logged at debug level and not rethrown.
 */
package weblogic.jdbc.common.internal;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;

@Inspect(originalName = "weblogic.jdbc.common.internal.ConnectionEnv")
public class ConnectionEnv_Inspect {
	public void setConnection(Connection connection) {
		Inspecter.callOriginal();

		try {
			JdbcHelper.storeAddress(connection);
		} catch (Throwable t) {
			CalveVo.getAgent().getLogger().debug("JdbcHelper.storeAddress error", new Object[] { t });
		}
	}
}
