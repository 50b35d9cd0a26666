/*
 * Covers each clientPrepareStatement and serverPrepareStatement overload of a MySQL connection.
 * Each body takes the statement from Inspecter.callOriginal(), casts it to PreparedStatement,
 * passes it with its SQL text to JdbcHelper.putSql, and returns it to the caller unchanged.
 */
package com.mysql.jdbc;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.sql.PreparedStatement;
import java.sql.SQLException;

// Instrumentation for MySQL connections: runs the original method and records the SQL of the returned statement.
@Inspect(type=MatchType.Interface)
public abstract class Connection {

	/**
	 * The statement is created before putSql because putSql needs it. If that call throws
	 * SQLException, nothing is recorded and the exception reaches the caller.
	 */
	public PreparedStatement clientPrepareStatement(String sql) throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	/**
	 * The key index is never read here. Only sql is recorded, so these overloads differ only in
	 * the signature they match.
	 */
	public PreparedStatement clientPrepareStatement(String sql, int autoGenKeyIndex) throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	public PreparedStatement clientPrepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	public PreparedStatement clientPrepareStatement(String sql, int[] autoGenKeyIndexes) throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	/**
	 * Holdability is ignored like the other extra arguments. An overload that is not declared in
	 * this class gets no recording from it.
	 */
	public PreparedStatement clientPrepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	public PreparedStatement clientPrepareStatement(String sql, String[] autoGenKeyColNames) throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	/**
	 * The server-side overloads repeat the client-side steps exactly. The recorded text is the sql
	 * argument as the caller passed it.
	 */
	public PreparedStatement serverPrepareStatement(String sql) throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	public PreparedStatement serverPrepareStatement(String sql, int autoGenKeyIndex) throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	public PreparedStatement serverPrepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	public PreparedStatement serverPrepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	public PreparedStatement serverPrepareStatement(String sql, int[] autoGenKeyIndexes) throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

	/**
	 * Column names are not read. The returned statement is the same object that the intercepted
	 * call produced.
	 */
	public PreparedStatement serverPrepareStatement(String sql, String[] autoGenKeyColNames) throws SQLException {
		PreparedStatement ps =  (PreparedStatement)Inspecter.callOriginal();
		JdbcHelper.putSql(ps, sql);
		return ps;
	}

}
