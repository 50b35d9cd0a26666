/*
 * Hooks ConnectionEnv.setConnection so the agent records the connection's address through
 * JdbcHelper once the original setter has returned.
 */
package weblogic.jdbc.common.internal;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;

@Inspect(originalName = "weblogic.jdbc.common.internal.ConnectionEnv")
public class ConnectionEnv_Inspect {

    public void setConnection(Connection conn){
        Inspecter.callOriginal();
        JdbcHelper.storeAddress(conn);

    }
}
