/*
 * Declares a tracer for SQL calls that carries the statement text, its bound parameters, the
 * owning Action and a connection factory, and reports the database host and port.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.proxy.datastore.ConnectionFactory;

import java.sql.Connection;

public interface SqlTracer extends ITracer {
	 public com.calvevo.agent.proxy.datastore.ConnectionFactory getConnectionFactory();
	 
	 public void setConnectionFactory(com.calvevo.agent.proxy.datastore.ConnectionFactory factory);
		  
	 public String getRawSql();
	 
	 public void setRawSql(String paramString);
	 
	 public Object[] getParams();
	 
	 public void setParams(Object[] paramArrayOfObject);
	 
	 public Action getAction();
	  
	 /**
	  * Passes a JDBC Connection to the tracer.
	  */
	 public void provideConnection(Connection paramConnection);
	 
	 public String getHost();
	 
	 public Integer getPort();
}
