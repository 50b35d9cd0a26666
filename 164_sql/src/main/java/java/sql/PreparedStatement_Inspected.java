/*
 * Captures the bound parameters of prepared statements and reports each executed SQL with them to
 * the datastore metrics, but only while the current action's traced method is an action segment.
 * Each setter records its value in a list kept in the current action's custom attributes, keyed by
 * "stat_params_" plus the statement's hash code, and then forwards to the driver. Each execute
 * method snapshots that list, passes it with the connection and SQL to DatastoreMetrics.noticeSql,
 * and removes the list before running the driver call. Parameters therefore have to be set within
 * the same action as the execution for them to be reported.
 */
package java.sql;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.datastore.DatastoreMetrics;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Inspect(originalName = "java.sql.PreparedStatement", type = MatchType.Interface)
public abstract class PreparedStatement_Inspected {
	
	@Trace(leaf = true)
	public ResultSet executeQuery() throws SQLException {

		// Stays false unless an action exists, is started and its traced method is an action
		// segment; any failure while probing also leaves it false, so the query still runs, just
		// unreported.
		boolean isActionSegment = false;
		
		try {
            Action action = AgentProxy.getAgent().getAction(false);
            if (action != null && action.isStarted()) {
            	TracedMethod tm = (TracedMethod) action.getTracedMethod();
                if (tm != null && tm.isActionSegment()) {
                	isActionSegment = true;
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e,"isActionSegment invoke failed");
        }
		
		try {
            if(isActionSegment) {
            	Object [] params = getParams(this);
            	DatastoreMetrics.noticeSql(this.getConnection(), JdbcHelper.getSql((Statement) this), params);
            }
        } catch (Exception e) {
             AgentProxy.getAgent().getLogger().debug(e,"Could not get a valid connection , skip this ......");
        }finally{
        	// Runs even when noticeSql throws, so the recorded list never carries over into a
        	// later execution of the same statement.
        	clearParams(this);
        }
		// The driver call sits outside both try blocks, so an SQLException from the driver reaches
		// the caller unchanged.
		ResultSet resultSet = (ResultSet) Inspecter.callOriginal();
		
		// The action is looked up again after the query, and the result set is handed to it only
		// when reporting was chosen before the call.
		if(isActionSegment) {
			Action action = AgentProxy.getAgent().getAction(false);
			if (action != null) {
				action.recordResultSet(resultSet);
			}
		}
        return resultSet;
	}
	
	
	@Trace(leaf = true)
	public int executeUpdate() throws SQLException {
		
		boolean isActionSegment = false;
		
		try {
            Action action = AgentProxy.getAgent().getAction(false);
            if (action != null && action.isStarted()) {
            	TracedMethod tm = (TracedMethod) action.getTracedMethod();
                if (tm != null && tm.isActionSegment()) {
                	isActionSegment = true;
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e,"isActionSegment invoke failed");
        }
		
		try {
            if(isActionSegment) {
            	Object [] params = getParams(this);
            	DatastoreMetrics.noticeSql(this.getConnection(), JdbcHelper.getSql((Statement) this), params);
            }
        } catch (Throwable thr) {
            AgentProxy.getAgent().getLogger().debug("java.sql.PreparedStatement method executeUpdate:", thr.getMessage());
        }finally{
        	clearParams(this);
        }
		// The boxed Integer returned by the driver call is unboxed here.
		int affectedRows = (Integer)Inspecter.callOriginal();
		
		if(isActionSegment) {
			Action action = AgentProxy.getAgent().getAction(false);
			if (action != null) {
				TracedMethod tm = (TracedMethod) action.getTracedMethod();
				// The affected-row count is attached to the traced method under the name
				// "handleRows".
				tm.addParameters("handleRows", affectedRows);
			}
		}
		
        return affectedRows;
	}
	
	@Trace(leaf = true)
	public boolean execute() throws SQLException {
		boolean isActionSegment = false;
		
		try {
            Action action = AgentProxy.getAgent().getAction(false);
            if (action != null && action.isStarted()) {
            	TracedMethod tm = (TracedMethod) action.getTracedMethod();
                if (tm != null && tm.isActionSegment()) {
                	isActionSegment = true;
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e,"isActionSegment invoke failed");
        }
		
		try {
            if(isActionSegment) {
            	Object [] params = getParams(this);
            	DatastoreMetrics.noticeSql(this.getConnection(), JdbcHelper.getSql((Statement) this), params);
            }
        } catch (Throwable thr) {
            AgentProxy.getAgent().getLogger().debug("java.sql.PreparedStatement method execute:", thr.getMessage());
        }finally{
        	clearParams(this);
        }
		
        // Unlike the query and update paths, nothing about the outcome is recorded after this
        // call.
        return (Boolean) Inspecter.callOriginal();
	}
	
	/**
	 * A SQL NULL is recorded as a Java null at that position.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		setParameter(this, parameterIndex, null);
		Inspecter.callOriginal();
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setByte(int parameterIndex, byte x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setShort(int parameterIndex, short x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setString(int parameterIndex, String x) throws SQLException {
		// 1000 is used when the configured limit cannot be read; for example, a 1500-character
		// string is recorded as the "Calvevo: discarded" marker, and this choice affects only the
		// recorded value.
		int maxLength = 1000;
		try {
			maxLength = (Integer) CalveVo.getAgent().getConfig().getValue("sql_parameter_max_length", maxLength);
		} catch (Throwable thr) {
			AgentProxy.getAgent().getLogger().info("Failure to obtain configuration sql_parameter_max_length");
		}
		if (x != null && x.length() > maxLength) {
			setParameter(this, parameterIndex, "Calvevo: discarded");
		} else {
			setParameter(this, parameterIndex, x);
		}
		Inspecter.callOriginal();
	}

	public void setDate(int parameterIndex, Date x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setTime(int parameterIndex, Time x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		setParameter(this, parameterIndex, x);
		Inspecter.callOriginal();
	}

	public void setObject(int parameterIndex, Object obj) throws SQLException {
		try {
			// Types outside this list are recorded by their toString, so the recorded list only
			// holds these simple values or strings; any failure is logged and the driver call
			// still happens.
			if (obj != null && !(obj instanceof Boolean) && !(obj instanceof Byte) && !(obj instanceof Short) && !(obj instanceof Integer)
					&& !(obj instanceof Long) && !(obj instanceof Float) && !(obj instanceof Double) && !(obj instanceof BigDecimal)
					&& !(obj instanceof String) && !(obj instanceof Date) && !(obj instanceof Time) && !(obj instanceof Timestamp)) {
				setParameter(this, parameterIndex, obj.toString());
			} else {
				setParameter(this, parameterIndex, obj);
			}
		} catch (Throwable thr) {
			AgentProxy.getAgent().getLogger().debug("java.sql.PreparedStatement method setObject:", thr.getMessage());
		}
		Inspecter.callOriginal();
	}
	
	/**
	 * Drops the recorded list as well, so parameters cleared in the driver are not reported later.
	 */
	public void clearParameters() throws SQLException {
		clearParams(this);
		Inspecter.callOriginal();
	}
	
	/**
	 * Records one value at a 1-based JDBC index; indexes below 1, a missing action, and
	 * non-segment methods are ignored.
	 */
	private void setParameter(Object statement, int index, Object param) {
        if(index < 1) {
        	return;
        }
		
		Action action = AgentProxy.getAgent().getAction(false);
		
		if (action == null) {
        	return;
		}
		
		boolean isActionSegment = false;
		
		try {
            if (action != null && action.isStarted()) {
            	TracedMethod tm = (TracedMethod) action.getTracedMethod();
                if (tm != null && tm.isActionSegment()) {
                	isActionSegment = true;
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e,"isActionSegment invoke failed");
        }
		if(!isActionSegment)
			return;
		
		Map<Object, Object> paramMap = action.getCustomAttributes();
		
		// Converts to a 0-based position, then pads with nulls; for example, setInt(3, 7) on an
		// empty list adds three nulls and sets position 2, giving [null, null, 7].
		index--;
    	// The key ties the list to this statement object within the action's attribute map, the
    	// same key getParams and clearParams build.
    	String hkey = "stat_params_"+statement.hashCode();
    	List<Object> params = (List<Object>)paramMap.get(hkey);
    	if(params == null) {
    		// The new list is stored first and read back, so later setters on this statement
    		// mutate that same instance.
    		paramMap.put(hkey, new ArrayList<Object>());
    		params = (List<Object>)paramMap.get(hkey);
    	
    	}
		try {
	        while(index >= params.size()) {
	        	params.add(null);
	        }
	        // Setting a position twice overwrites the earlier value rather than appending.
	        params.set(index,param);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug("java.sql.PreparedStatement calvevo method setParamValue exception :", e.getMessage());
		}
	}

	/**
	 * Returns null when there is no action or nothing was recorded; otherwise an array copy of the
	 * list at this moment.
	 */
	private Object[] getParams(Object statement) {

		Action action = AgentProxy.getAgent().getAction(false);
		
		if (action == null) {
        	return null;
		}
		
		Map<Object, Object> paramMap = action.getCustomAttributes();
		
    	List<Object> list = (List<Object>)paramMap.get("stat_params_"+statement.hashCode());
    	return list == null ? null : list.toArray();
	}

	/**
	 * Removes the whole list for this statement; does nothing when no action is current.
	 */
	private void clearParams(Object statement) {
		
		Action action = AgentProxy.getAgent().getAction(false);
		
		if (action == null) {
        	return;
		}
		
		Map<Object, Object> paramMap = action.getCustomAttributes();
		
		paramMap.remove("stat_params_"+statement.hashCode());
	}

	/**
	 * Declared so the wrappers can call the driver's own getConnection to obtain the connection
	 * passed to noticeSql.
	 */
	public abstract Connection getConnection() throws SQLException ;
			
}
