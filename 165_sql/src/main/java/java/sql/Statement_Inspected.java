/*
 * Hooks into Statement implementations to record batch work with the datastore metrics while still
 * running each original method. addBatch(String) records the given SQL prefixed with "[batch] ".
 * executeBatch records a fixed "[batch] executeBatch" entry, runs the original, then adds the
 * summed positive update counts to the traced method as "handleRows". clearBatch only adds a leaf
 * trace. Both recording methods first check that an action has started and its traced method is an
 * action segment, and they catch and log agent failures at debug level so that the original call
 * still runs.
 */
package java.sql;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.datastore.DatastoreMetrics;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(originalName = "java.sql.Statement", type = MatchType.Interface)
public abstract class Statement_Inspected {


    @Trace(leaf = true)
    public void clearBatch() throws SQLException {
        // Adds only the leaf trace; no SQL is recorded when a batch is cleared.
        Inspecter.callOriginal();
    }

    @Trace(leaf = true)
    public int[] executeBatch() throws SQLException {
        // Stays false unless an action has started and its traced method is an action segment; a
        // failed check skips both the notice and the row count.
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

        if (isActionSegment) {
            try {
                // Parameters are null because a plain Statement has no bound values.
                DatastoreMetrics.noticeSql(getConnection(), "[batch] executeBatch", null);
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug("java.sql.Statement method executeBatch noticeSql exception:", new Object[] { e.getMessage() });
            }
        }

        // Exceptions from the original executeBatch propagate, and its result is returned
        // unchanged.
        int[] rs = (int[])Inspecter.callOriginal();

        if (isActionSegment) {
            try {
                TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
                if (null != tracedMethod && null != rs) {
                    int affectedRows = 0;
                    for (int i : rs) {
                        // Negative counts such as SUCCESS_NO_INFO (-2) or EXECUTE_FAILED (-3) are
                        // skipped, so {3, -2, 1} gives 4.
                        if (i > 0) affectedRows += i;
                    }
                    tracedMethod.addParameters("handleRows",affectedRows);
                }
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug("java.sql.Statement method executeBatch handleRows exception:", new Object[] { e.getMessage() });
            }
        }
        return rs;
    }

    @Trace(leaf = true)
    public void addBatch(String sql) throws SQLException {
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
        if (isActionSegment) {
            try {
                // A null sql becomes "[batch] null" through string concatenation.
                DatastoreMetrics.noticeSql(getConnection(), "[batch] " + sql, null);
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug("Could not get a valid connection ...",new Object[] { e});
            }
        }
        Inspecter.callOriginal();
    }


    /**
     * Declared so the hooked code can call the target statement's own getConnection.
     */
    public abstract Connection getConnection() throws SQLException;


}
