/*
 * Hooks into PreparedStatement implementations so that addBatch records the statement's SQL,
 * prefixed with "[batch] ", and its bound parameters with the datastore metrics before the real
 * addBatch runs. Recording happens only when the current action has started and its traced method
 * is an action segment. Parameters are read from the action's custom attributes under a key built
 * from the statement's hash code, and that entry is removed on each call. Agent failures while
 * checking or recording are caught and logged at debug level.
 */
package java.sql;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.datastore.DatastoreMetrics;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.List;
import java.util.Map;

@Inspect(originalName = "java.sql.PreparedStatement", type = MatchType.Interface)
public abstract class PreparedStatement_Inspected {


    @Trace(leaf = true)
    public void addBatch() throws SQLException {
        // Stays false unless an action has started and its traced method is an action segment; an
        // exception during this check also leaves it false, so nothing is recorded.
        boolean isActionSegment = false;
        try {
            Action action = AgentProxy.getAgent().getAction(false);
            if (null != action && action.isStarted()) {
                TracedMethod tm = (TracedMethod) action.getTracedMethod();
                if (null != tm && tm.isActionSegment()) isActionSegment = true;
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "isActionSegment invoke failed", new Object[0]);
        }
        try {
            if (isActionSegment) {
                String sql = JdbcHelper.getSql((Statement) this);
                Object[] params = getParams(this);
                DatastoreMetrics.noticeSql(this.getConnection(), "[batch] " + sql, params);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("java.sql.PreparedStatement method executeUpdate:", new Object[] { e.getMessage() });
        } finally {
            // Runs whether recording was skipped, succeeded or threw, so this statement's
            // parameter entry is dropped on every addBatch.
            clearParams(this);
        }
        // The original addBatch runs after recording, so its own SQLException still reaches the
        // caller.
        Inspecter.callOriginal();
    }

    /**
     * Declared so the hooked code can call the target statement's own getConnection.
     */
    public abstract Connection getConnection() throws SQLException;

    private Object[] getParams(Object statement) {
        Action action = AgentProxy.getAgent().getAction(false);
        if (null == action) return null;

        Map<Object, Object> paramMap = action.getCustomAttributes();
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>)paramMap.get("stat_params_" + statement.hashCode());
        // Null when there is no action or no stored list, in which case noticeSql is given null
        // parameters.
        return null == list ? null : list.toArray();
    }

    private void clearParams(Object statement) {
        Action action = AgentProxy.getAgent().getAction(false);
        if (null == action) return;

        Map<Object, Object> paramMap = action.getCustomAttributes();
        paramMap.remove("stat_params_" + statement.hashCode());
    }

}
