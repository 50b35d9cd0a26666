/*
 * Records the SQL and bound parameter values of a PostgreSQL statement for datastore metrics, then
 * hands each call on through Inspecter.callOriginal(). The parameter setters store their value in
 * the added params array, converting the 1-based JDBC index to a 0-based slot. The execute methods
 * pass the SQL text, the connection and that array to DatastoreMetrics.noticeSql first. The
 * executeUpdate variants also attach the affected row count to the current traced method when it
 * is an action segment. Recording failures are caught and logged at debug level, so they never
 * replace the statement's own result or exception.
 */
package org.postgresql.jdbc2;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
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
public abstract class AbstractJdbc2Statement {

	/**
	 * Per-instance array of bound values, slot i holding JDBC parameter i+1; it stays null until
	 * the first setter or clearParameters call, and noticeSql may receive it as null.
	 */
	@NewField
	private Object[] params;

	/**
	 * The no-argument form has no SQL parameter, so the text is read back from this statement
	 * through JdbcHelper.getSql.
	 */
	@Trace(leaf = true)
	public ResultSet executeQuery() throws SQLException {
		try {
			DatastoreMetrics.noticeSql(this.getConnection(), JdbcHelper.getSql((Statement) this), params);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc2.AbstractJdbc2Statement method executeQuery :",e.getMessage());
		}
		return (ResultSet) Inspecter.callOriginal();
	}

	@Trace(leaf = true)
	public ResultSet executeQuery(String sql) throws SQLException {
		try {
			DatastoreMetrics.noticeSql(this.getConnection(), sql, params);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc2.AbstractJdbc2Statement method executeQuery :",e.getMessage());
		}
		return (ResultSet) Inspecter.callOriginal();
	}

	@Trace(leaf = true)
	public int executeUpdate() throws SQLException {
		// The action-segment check runs before the statement executes, so the row count can be
		// attached afterwards without a second lookup failing silently mid-way.
		boolean isActionSegment = false;
		try {
			Action action = AgentProxy.getAgent().getAction(false);// 获取当前业务数据
			if (action != null && action.isStarted()) {
				TracedMethod tm = (TracedMethod) action.getTracedMethod();
				if (tm != null && tm.isActionSegment())
					isActionSegment = true;
			}
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, "isActionSegment invoke failed");
		}
		try {
			DatastoreMetrics.noticeSql(this.getConnection(), JdbcHelper.getSql((Statement) this), params);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc2.AbstractJdbc2Statement method executeUpdate :",e.getMessage());
		}
		// The result is unboxed to int; if callOriginal throws, the exception propagates and no
		// row count is recorded.
		int affectedRows = (Integer) Inspecter.callOriginal();
		// Only an action segment gets the handleRows parameter, e.g. an update touching 5 rows
		// adds handleRows=5 to that traced method.
		if (isActionSegment) {
			Action action = AgentProxy.getAgent().getAction(false);
			if (action != null) {
				TracedMethod tracedMethod = (TracedMethod) action.getTracedMethod();
				tracedMethod.addParameters("handleRows", affectedRows);
			}
		}
		return affectedRows;
	}

	@Trace(leaf = true)
	public int executeUpdate(String sql) throws SQLException {
		boolean isActionSegment = false;
		try {
			Action action = AgentProxy.getAgent().getAction(false);// 获取当前业务数据
			if (action != null && action.isStarted()) {
				TracedMethod tm = (TracedMethod) action.getTracedMethod();
				if (tm != null && tm.isActionSegment())
					isActionSegment = true;
			}
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, "isActionSegment invoke failed");
		}
		try {
			DatastoreMetrics.noticeSql(getConnection(), sql, params);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc2.AbstractJdbc2Statement method executeUpdate :",e.getMessage());
		}
		int affectedRows = (Integer) Inspecter.callOriginal();
		if (isActionSegment) {
			Action action = AgentProxy.getAgent().getAction(false);
			if (action != null) {
				TracedMethod tracedMethod = (TracedMethod) action.getTracedMethod();
				tracedMethod.addParameters("handleRows", affectedRows);
			}
		}
		return affectedRows;
	}

	@Trace(leaf = true)
	public boolean execute() throws SQLException {
		try {
			DatastoreMetrics.noticeSql(getConnection(), JdbcHelper.getSql((Statement) this), params);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc2.AbstractJdbc2Statement method execute:",e.getMessage());
		}
		return (Boolean) Inspecter.callOriginal();
	}

	@Trace(leaf = true)
	public boolean execute(String sql) throws SQLException {
		try {
			DatastoreMetrics.noticeSql(getConnection(), sql, params);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc2.AbstractJdbc2Statement method execute:",e.getMessage());
		}
		return (Boolean) Inspecter.callOriginal();
	}

	
	public void clearParameters() throws SQLException{
		// Resetting to an empty array rather than null means the next setter skips allocation and
		// goes straight to growing, e.g. setString(1, s) sees index 0 >= length 0 and grows.
		params = new Object[0];
		Inspecter.callOriginal();
	}
	
     /**
      * The second argument stored in the slot is the sqlType code passed in.
      */
     public void setNull(int parameterIndex, int sqlType) throws SQLException {
    	this.setParamValue(parameterIndex, sqlType);
        Inspecter.callOriginal();
    }
     
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    	
    }    
   
    
    public void setByte(int parameterIndex, byte x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    	
    }
    
    public void setShort(int parameterIndex, short x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }
    
    public void setInt(int parameterIndex, int x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }
    
    public void setLong(int parameterIndex, long x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }    
    public void setFloat(int parameterIndex, float x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }
    
    public void setDouble(int parameterIndex, double x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }
   
    
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }
    
    public void setString(int parameterIndex, String x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    	
    }
    
    public void setDate(int parameterIndex, Date x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }
    
    public void setTime(int parameterIndex, Time x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }
    
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    	this.setParamValue(parameterIndex, x);
        Inspecter.callOriginal();
    }
    
	/**
	 * Every noticeSql call obtains its connection through this method.
	 */
	public abstract Connection getConnection() throws SQLException;

	/**
	 * Failures here are swallowed, so a bad index or a growth error only loses the recorded value
	 * and never blocks the setter's own call.
	 */
	private void setParamValue(int index, Object value) {
		try {
			if (params == null) {
				params = new Object[1];
			}

			// Converts JDBC's 1-based index to a 0-based slot, so index 0 becomes -1 and is
			// rejected below.
			--index;

			if (index < 0) {
				AgentProxy.getAgent().getLogger().debug("Unable to store a prepared statement parameter because the index < 0");
				return;
			}

			// Example: setInt(3, 7) on a fresh statement makes params length 1, index becomes 2,
			// and since 2 >= 1 the array is passed to growParameterArray before params[2] = 7.
			if (index >= params.length) {
				params = JdbcHelper.growParameterArray(params, index);
			}
			params[index] = value;
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug("org.postgresql.jdbc2.AbstractJdbc2Statement calvevo agent method setParamValue exception:",e.getMessage());
		}

	}

}
