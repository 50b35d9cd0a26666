/*
 * Records the SQL text and bound parameter values of PostgreSQL statement executions for datastore
 * metrics, then returns whatever Inspecter.callOriginal yields. The set methods store each bound
 * value into the added params array through setParamValue before calling Inspecter.callOriginal,
 * and clearParameters resets that array to empty. The execute methods pass the connection, the SQL
 * (either the argument or the text JdbcHelper.getSql reads from this statement) and params to
 * DatastoreMetrics.noticeSql. Any failure while recording is caught and logged at debug level, so
 * it never stops the call to Inspecter.callOriginal.
 */
package org.postgresql.jdbc;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatastoreMetrics;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

@Inspect(type = MatchType.BaseClass)
public abstract class PgStatement {
	/**
	 * Holds bound values with slot i-1 for JDBC index i; stays null until the first setter or
	 * clearParameters call.
	 */
	@NewField
	private Object[] params;
	
	@Trace(leaf = true)
	public ResultSet executeQuery() throws SQLException {
	    try {
	    	// The SQL comes from this object cast to Statement; params may still be null here if
	    	// no setter ran, and any failure, including a failed cast, falls to the catch below.
	    	DatastoreMetrics.noticeSql(getConnection(), JdbcHelper.getSql((Statement) this), params);
	    } catch (Throwable e) {
	    	AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc.PgStatement method executeQuery :", new Object[] { e.getMessage() });
	    }
	    // Kept outside the try so an exception from this call is not swallowed by the debug catch.
	    return (ResultSet) Inspecter.callOriginal();
	}

	  @Trace(leaf=true)
	  public ResultSet executeQuery(String sql) throws SQLException
	  {
	    try
	    {
	      // With an explicit SQL string, params still holds whatever setters last stored on this
	      // object and is passed as is.
	      DatastoreMetrics.noticeSql(getConnection(), sql, params);
	    }
	    catch (Throwable e)
	    {
	      AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc.PgStatement method executeQuery :", new Object[] { e.getMessage() });
	    }
	    return (ResultSet)Inspecter.callOriginal();
	  }

	  
	  @Trace(leaf = true)
	  public int executeUpdate()  throws SQLException{
	    try
	    {
	    	DatastoreMetrics.noticeSql(getConnection(), JdbcHelper.getSql((Statement) this), params);
	    }
	    catch (Throwable e)
	    {
	    	AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc.PgStatement method executeUpdate :", new Object[] { e.getMessage() });
	    }
	    // The Object result is cast to Integer and unboxed into the int return value.
	    return (Integer) Inspecter.callOriginal();
	  }
	  
	  @Trace(leaf = true)
	  public int executeUpdate(String sql)  throws SQLException {
	    try
	    {
	    	DatastoreMetrics.noticeSql(getConnection(),sql, params);
	    }
	    catch (Throwable e)
	    {
	    	AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc.PgStatement method executeUpdate :", new Object[] { e.getMessage() });
	    }
	    return (Integer) Inspecter.callOriginal();
	  }
	  
	  @Trace(leaf=true)
	  public boolean execute() throws SQLException{
	    try
	    {
	      DatastoreMetrics.noticeSql(getConnection(), JdbcHelper.getSql((Statement) this), params);
	    }
	    catch (Throwable e)
	    {
	      AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc.PgStatement method execute :", new Object[] { e.getMessage() });
	    }

	    return (Boolean)Inspecter.callOriginal();
	  }

	  @Trace(leaf=true)
	  public boolean execute(String sql) throws SQLException {
	    try
	    {
	      DatastoreMetrics.noticeSql(getConnection(), sql, params);
	    }
	    catch (Throwable e)
	    {
	      AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc.PgStatement method execute :", new Object[] { e.getMessage() });
	    }
	    return ((Boolean)Inspecter.callOriginal()).booleanValue();
	  }

	  public void clearParameters() throws SQLException {
	    // An empty array rather than null: the next setter sees length 0 and grows it through
	    // JdbcHelper.growParameterArray instead of allocating a single slot.
	    params = new Object[0];
	    Inspecter.callOriginal();
	  }

	  public void setNull(int parameterIndex, int sqlType) throws SQLException {
	    // Records the SQL type code as this parameter's value; for example setNull(2,
	    // Types.VARCHAR) stores Integer 12 in slot 1.
	    setParamValue(parameterIndex, Integer.valueOf(sqlType));
	    Inspecter.callOriginal();
	  }

	  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
	    setParamValue(parameterIndex, Boolean.valueOf(x));
	    Inspecter.callOriginal();
	  }

	  public void setByte(int parameterIndex, byte x) throws SQLException {
	    setParamValue(parameterIndex, Byte.valueOf(x));
	    Inspecter.callOriginal();
	  }

	  public void setShort(int parameterIndex, short x) throws SQLException {
	    setParamValue(parameterIndex, Short.valueOf(x));
	    Inspecter.callOriginal();
	  }

	  public void setInt(int parameterIndex, int x) throws SQLException {
	    setParamValue(parameterIndex, Integer.valueOf(x));
	    Inspecter.callOriginal();
	  }

	  public void setLong(int parameterIndex, long x) throws SQLException {
	    setParamValue(parameterIndex, Long.valueOf(x));
	    Inspecter.callOriginal();
	  }

	  public void setFloat(int parameterIndex, float x) throws SQLException {
	    setParamValue(parameterIndex, Float.valueOf(x));
	    Inspecter.callOriginal();
	  }

	  public void setDouble(int parameterIndex, double x) throws SQLException {
	    setParamValue(parameterIndex, Double.valueOf(x));
	    Inspecter.callOriginal();
	  }

	  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
	    setParamValue(parameterIndex, x);
	    Inspecter.callOriginal();
	  }

	  public void setString(int parameterIndex, String x) throws SQLException {
	    setParamValue(parameterIndex, x);
	    Inspecter.callOriginal();
	  }

	  public void setDate(int parameterIndex, Date x) throws SQLException {
	    setParamValue(parameterIndex, x);
	    Inspecter.callOriginal();
	  }

	  public void setTime(int parameterIndex, Time x) throws SQLException {
	    setParamValue(parameterIndex, x);
	    Inspecter.callOriginal();
	  }

	  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
	    setParamValue(parameterIndex, x);
	    Inspecter.callOriginal();
	  }

	  /**
	   * Converts the 1-based JDBC index to 0-based, creates or grows params as needed, and stores
	   * the value; every error is logged and dropped so the calling setter still goes on to
	   * Inspecter.callOriginal.
	   */
	  private void setParamValue(int index, Object value) {
	    try {
	      if (params == null) {
	        params = new Object[1];
	      }
	      // Example: parameterIndex 3 becomes slot 2; with a one-slot array, 2 >= 1 sends it
	      // through growth before the store.
	      index--;
	      // A caller index of 0 or below ends up here and nothing is stored.
	      if (index < 0) {
	    	  AgentProxy.getAgent().getLogger().debug("Unable to store a prepared statement parameter because the index < 0", new Object[0]);
	        return;
	      }
	      if (index >= params.length)
	        params = JdbcHelper.growParameterArray(params, index);
	      params[index] = value;
	    } catch (Throwable e) {
	    	AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc.PgStatement, tingyn method setParamValue :", new Object[] { e.getMessage() });
	    }
	  }
	  
	  /**
	   * Supplies the connection that each execute method hands to DatastoreMetrics.noticeSql.
	   */
	  public abstract Connection getConnection() throws SQLException;
	 
}
