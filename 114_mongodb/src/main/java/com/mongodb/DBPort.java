/*
 * Marks the port's send and open methods for tracing, each returning whatever the inspection agent
 * supplies, cast to the declared type.
 */
package com.mongodb;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

// Instrumentation stub: each method body defers to the original implementation.
@Inspect
public class DBPort {
	@Trace
	private synchronized Response go( OutMessage out , DBCollection coll , boolean forceResponse, DBDecoder decoder )
		    throws IOException {
		// Any non-Response result throws ClassCastException here.
		return (Response) Inspecter.callOriginal();
	}
	
	@Trace
	boolean _open() throws IOException {
		// A null result would throw NullPointerException when unboxed to boolean.
		return (Boolean) Inspecter.callOriginal();
	}
	
}
