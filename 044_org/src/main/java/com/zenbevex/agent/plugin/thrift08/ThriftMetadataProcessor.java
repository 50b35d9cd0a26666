/*
 * Carries tracing metadata between Thrift peers as an extra string field with id -1 at the end of
 * a struct. writeMetadata runs as a struct's field list closes; it decides from the parent traced
 * method's invocation target, or failing that the ThriftSide agent attribute, whether this is the
 * client or server side, then writes request metadata (client) or thrift response metadata
 * (server). readMetadata runs where the peer skips an unknown field; it reads a string field's
 * bytes and hands them to the transaction state for the matching side. Each method logs failures
 * at debug level rather than rethrowing them.
 */
package com.zenbevex.agent.plugin.thrift08;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;

import java.nio.ByteBuffer;

import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;

public class ThriftMetadataProcessor {
	public static void writeMetadata(TProtocol oproto) {
		try {
			TracedMethod tm = AgentProxy.getAgent().getTracedMethod();
			// With tracing off or no traced method, nothing is written and the struct closes
			// normally.
			if (!ThriftUtil.isTransactionTracerEnabled() || null == tm) {
				return;
			}
			TracedMethod parent = tm.getParentTracedMethod();
			if (null == parent) {
				return;
			}
			Object obj = Invoker.invokeMethodByName(parent, "getInvocationTarget", new Object[0]);
			String side = null;
			// A ThriftSide value that is not a String is ignored, leaving side null.
			Object sideObj = AgentProxy.getAgent().getAction().getAgentAttributes().get("ThriftSide");
			if ((null != sideObj) && (sideObj instanceof String)) {
				side = (String) sideObj;
			}
			// The client test comes first, so a TServiceClient target counts as client even when
			// ThriftSide says server.
			if (((obj instanceof TServiceClient)) || ((side != null) && ("client".equals(side)))) {
				String requestUri = AgentProxy.getAgent().getAction().getTransactionState().getRequestMetadata();
				// A null or empty value writes no field at all.
				if ((null != requestUri) && (requestUri.length() > 0)) {
					// Type 11 is Thrift's STRING type; a reader whose struct has no field -1
					// passes it to TProtocolUtil.skip, where readMetadata consumes it.
					oproto.writeFieldBegin(new TField("__x__calvevo__id__", (byte) 11, (short) -1));
					oproto.writeBinary(ByteBuffer.wrap(requestUri.getBytes("UTF-8")));
					oproto.writeFieldEnd();
				}
			} else if ((((obj instanceof ProcessFunction))) || ((side != null) && ("server".equals(side)))) {
				String responseUri = AgentProxy.getAgent().getAction().getTransactionState()
						.getResponseMetadata("thrift");
				if ((null != responseUri) && (responseUri.length() > 0)) {
					oproto.writeFieldBegin(new TField("__x__calvevo__tx__data__", (byte) 11, (short) -1));
					oproto.writeBinary(ByteBuffer.wrap(responseUri.getBytes("UTF-8")));
					oproto.writeFieldEnd();
				}
			}
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e, "Thrift: writeFieldStop() throws exception:{} ",
					new Object[] { e.getMessage() });
		}
	}

	/**
	 * Returns true when this method has already read the field's value, so the caller must not
	 * skip it again.
	 */
	public static boolean readMetadata(TProtocol iprot, byte fieldType) {
		boolean skip = false;
		try {
			if (!ThriftUtil.isTransactionTracerEnabled()) {
				return skip;
			}
			// Only string-typed fields are read; any other type returns false and the original
			// skip handles it.
			if ((fieldType == 11) && (null != iprot)) {
				ByteBuffer value = iprot.readBinary();
				if (null != value) {
					byte[] bytes = new byte[value.remaining()];
					// Copying through duplicate() leaves the returned buffer's own position
					// unchanged.
					value.duplicate().get(bytes);
					String procssData = new String(bytes, "UTF-8");
					// Set as soon as the value is read, so the result stays true even when nothing
					// below matches or a later step throws.
					skip = true;
					TracedMethod tm = AgentProxy.getAgent().getTracedMethod();
					if (null != tm) {
						TracedMethod parent = tm.getParentTracedMethod();
						if (null != parent) {
							Object obj = Invoker.invokeMethodByName(parent, "getInvocationTarget", new Object[0]);
							String side = null;
							Object sideObj = AgentProxy.getAgent().getAction().getAgentAttributes().get("ThriftSide");
							if ((null != sideObj) && (sideObj instanceof String)) {
								side = (String) sideObj;
							}

							if (((obj instanceof TServiceClient)) || ((side != null) && ("client".equals(side)))) {
								// walk up at most 10 ancestors looking for the thrift client tracer
								TracedMethod curtm = parent;
								int level = 0;
								do {
									level++;
									if ((curtm != null)
											&& (curtm.getClass().getName().endsWith("ThriftTracer"))) {
										if ((procssData != null)
												&& (procssData.contains("CalvevoTxData"))) {
											// "CalvevoTxData" has 13 characters, so text from
											// index 17 onward is kept and the next line drops the
											// final character; a shorter string throws, which the
											// catch below logs.
											String txdata = procssData.substring("CalvevoTxData".length() + 4);
											txdata = txdata.substring(0, txdata.length() - 1);
											ThriftInHeaders rhs = new ThriftInHeaders(txdata);
											AgentProxy.getAgent().getAction().getTransactionState().processInResponseHeaders(
													rhs, curtm, curtm.getExternalURI(), false, false);
										}
										CalveVo.getAgent().getLogger()
												.debug("Process thrift response info:{}", new Object[]{procssData});
										// Stops at the first matching tracer.
										return skip;
									}
									curtm = parent.getParentTracedMethod();
									parent = curtm;
								} while ((curtm != null) && (level < 10));
							} else {
								// A call that is neither client nor server side returns true
								// without processing the data.
								if (!(((obj instanceof ProcessFunction))) && 
										((side == null) || (!("server".equals(side))))) {
									return skip;
								}
								// Only values containing CalvevoID reach the transaction state,
								// but every server-side value is logged.
								if ((procssData != null) && (procssData.contains("CalvevoID"))) {
									AgentProxy.getAgent().getAction().getTransactionState()
											.processRequestMetadata(procssData, true);
								}
								CalveVo.getAgent().getLogger().debug("Process thrift request info:{}",
										new Object[] { procssData });
							}
						}
					}
				}
			}
			return skip;
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, "Agent process thrift skip throws exception:{} ",
					new Object[] { e.getMessage() });
		}
		return skip;
	}
}
