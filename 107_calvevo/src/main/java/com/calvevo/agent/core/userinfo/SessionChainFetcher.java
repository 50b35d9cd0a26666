/*
 * Reads a named session attribute, follows a chain of no-argument method calls on it by
 * reflection, and turns the final value's string form into a trace label through the inherited
 * rules. The chain text is parsed once in the constructor, so collect only looks up and invokes
 * the names. Each place it can stop, whether a missing attribute, a failed call, a null end value
 * or an extraction error, returns a TraceIdChain whose ParamSource marks that place.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.trace.ParamKey;
import com.calvevo.agent.collect.trace.ParamSource;
import com.calvevo.agent.collect.trace.TraceIdChain;
import com.calvevo.agent.collect.trace.TraceNode;
import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.bean.UserInfoRules;
import com.calvevo.agent.core.extract.error.ExtractionError;
import com.calvevo.agent.util.StringUtils;
import com.calvevo.api.agent.Request;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SessionChainFetcher extends RequestCollector {
	private final String sessionName;
	private final String[] chainMethods;

	public SessionChainFetcher(String sessionName, String invokeChain, List<UserInfoRules.Process> processList)
			throws ChainIllegalException {
		super(processList);
		this.sessionName = sessionName;
		// A malformed chain throws here, so bad configuration fails at construction rather than on
		// each request.
		this.chainMethods = parseChain(invokeChain);
	}

	public String getSessionName() {
		return sessionName;
	}

	// Looks up a no-argument method declared on the class or a superclass, else a public one.
	private static Method findMethod(Class<?> clazz, String methodName) throws NoSuchMethodException {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(methodName);
			} catch (NoSuchMethodException ignored) {
				// try the superclass
			}
		}
		// If no class in the hierarchy declares the method, this throws NoSuchMethodException,
		// which collect catches.
		return clazz.getMethod(methodName);
	}

	// Splits a chain such as "getUser().getName()" into its method names.
	private String[] parseChain(String invokeChain) throws ChainIllegalException {
		if (StringUtils.isEmpty(invokeChain)) {
			// An empty chain means collect labels the session attribute itself.
			return new String[0];
		}

		List<String> list = new ArrayList<String>();
		for (String method : invokeChain.split("\\.")) {
			// "getUser().getName()" yields getUser and getName, while "getUser(id)" fails this
			// check.
			if (!method.endsWith("()")) {
				throw new ChainIllegalException(invokeChain);
			}
			list.add(method.substring(0, method.indexOf('(')));
		}
		return list.toArray(new String[0]);
	}

	@Override
	public final TraceResult collect(Request request) {
		Object object = request.getSessionAttribute(sessionName);
		if (object == null) {
			return new TraceIdChain(new ParamKey(ParamSource.SESSION));
		}
		try {
			// Each result becomes the receiver of the next call; a null in mid-chain makes
			// getClass throw, which the Throwable catch reports as INVOKE_CHAIN_METHOD.
			for (String methodName : chainMethods) {
				Method method = findMethod(object.getClass(), methodName);

				// Needed so non-public methods found by getDeclaredMethod can be invoked.
				method.setAccessible(true);
				object = method.invoke(object);
			}
		} catch (NoSuchMethodException e) {
			Agent.logger.error("Failed to get get chain method.", e);
			return new TraceIdChain(new ParamKey(ParamSource.INVOKE_CHAIN_METHOD));
		} catch (IllegalAccessException e) {
			Agent.logger.error("Failed to get invoke chain method.", e);
			return new TraceIdChain(new ParamKey(ParamSource.INVOKE_CHAIN_METHOD));
		} catch (InvocationTargetException e) {
			Agent.logger.error("Failed to get invoke chain method.", e);
			return new TraceIdChain(new ParamKey(ParamSource.INVOKE_CHAIN_METHOD));
		} catch (Throwable e) {
			Agent.logger.error("Failed to get invoke chain method.", e);
			return new TraceIdChain(new ParamKey(ParamSource.INVOKE_CHAIN_METHOD));
		}

		if (object == null) {
			return new TraceIdChain(new ParamKey(ParamSource.INVOKE_CHAIN_RESULT));
		}

		TraceNode traceNode = new TraceNode();
		try {
			traceNode.setLabel(rules.extract(UrlDecoder.decode(String.valueOf(object))));
			return traceNode;
		} catch (ExtractionError e) {
			// The SESSION source is kept and paired with the extraction error's type.
			return new TraceIdChain(new ParamKey(ParamSource.SESSION, e.errorType()));
		}
	}

}
