/*
 * Records the values bound to a prepared statement so they can be reported with its SQL. Each
 * typed setter stores its value in the params array at the zero-based slot for its one-based
 * index, then calls Inspecter.callOriginal. Each of the three execute methods passes three things
 * to DatastoreMetrics.noticeSql before calling the original: the connection's factory, the
 * statement's SQL, and the current params. clearParameters resets the array to empty, so values
 * bound before it are not reported afterwards.
 */
package java.sql;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatastoreMetrics;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.math.BigDecimal;

@Inspect(originalName = "java.sql.PreparedStatement", type = MatchType.Interface)
public abstract class PreparedStatement_Inspected {
    /**
     * Per-statement array of bound values, indexed from zero. It is null until the first setter
     * call and empty after clearParameters, so noticeSql may receive either.
     */
    @NewField
    private Object[] params;

    @Trace(leaf = true)
    public ResultSet executeQuery() throws SQLException {
        // Noticed before the original runs, so the SQL and parameters are recorded even if
        // execution throws. params holds whatever the setters stored since the last clear.
        DatastoreMetrics.noticeSql(JdbcHelper.getConnectionFactory(this.getConnection()), JdbcHelper.getSql((Statement) this), params);
        return Inspecter.callOriginal();
    }

    @Trace(leaf = true)
    public int executeUpdate() throws SQLException {
        // Same reporting as executeQuery; the update count comes from the original call.
        DatastoreMetrics.noticeSql(JdbcHelper.getConnectionFactory(this.getConnection()), JdbcHelper.getSql((Statement) this), params);
        return Inspecter.callOriginal();
    }

    @Trace(leaf = true)
    public boolean execute() throws SQLException {
        // Same reporting as executeQuery; the boolean comes straight from the original call.
        DatastoreMetrics.noticeSql(JdbcHelper.getConnectionFactory(this.getConnection()), JdbcHelper.getSql((Statement) this), params);
        return Inspecter.callOriginal();
    }

    /**
     * The parameter slot receives the sqlType code, boxed as an Integer, rather than a null.
     */
    public void setNull(final int parameterIndex, final int sqlType) throws SQLException {
        this.setParamValue(parameterIndex, sqlType);
        Inspecter.callOriginal();
    }

    public void setBoolean(final int parameterIndex, final boolean x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setByte(final int parameterIndex, final byte x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setShort(final int parameterIndex, final short x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setInt(final int parameterIndex, final int x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setLong(final int parameterIndex, final long x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setFloat(final int parameterIndex, final float x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setDouble(final int parameterIndex, final double x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setBigDecimal(final int parameterIndex, final BigDecimal x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setString(final int parameterIndex, final String x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setDate(final int parameterIndex, final Date x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setBlob(final int parameterIndex, final Blob x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setClob(final int parameterIndex, final Clob x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setTime(final int parameterIndex, final Time x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    public void setTimestamp(final int parameterIndex, final Timestamp x) throws SQLException {
        this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }

    /**
     * Replaces the array instead of setting it to null, so noticeSql sees an empty array; the next
     * setter grows it from length zero.
     */
    public void clearParameters() throws SQLException {
        this.params = new Object[0];
        Inspecter.callOriginal();
    }

    public abstract Connection getConnection() throws SQLException;

    /**
     * Stores value at slot index minus one. For setInt(3, 7) on a fresh statement, params becomes
     * a one-slot array and index drops to 2. That is past the end, so growParameterArray is called
     * before params[2] is set to 7.
     */
    private void setParamValue(int index, final Object value) {
        if (null == this.params) {
            this.params = new Object[1];
        }
        // JDBC parameter indexes start at 1, so an index of 0 or less falls below zero here.
        --index;
        if (index < 0) {
            // The value is dropped without an exception, the caller still calls the original, and
            // the one-slot array created above stays in place.
            AgentProxy.getAgent().getLogger().debug("Unable to store a prepared statement parameter because the index < 0", new Object[0]);
            return;
        }
        if (index >= this.params.length) {
            this.params = JdbcHelper.growParameterArray(this.params, index);
        }
        this.params[index] = value;
    }
}
