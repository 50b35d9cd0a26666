/*
 * Resolves one named method, with fixed parameter types, on each class via reflection and memoizes
 * the Method keyed only by the class. On a miss the class is queried and the result inserted. If
 * the cache already holds maxSize entries, the whole cache is wiped first rather than evicting one
 * entry. The three finders share this one cache, so a Method stored by one finder is returned by
 * the others for the same class.
 */
package com.calvevo.agent.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches one method lookup per class; the cache is cleared once it reaches its maximum size.
 */
public class MethodLookupCache {

	static final int DEFAULT_MAX_SIZE = 100;
	private final Map<Class<?>, Method> methodCache = new ConcurrentHashMap<Class<?>, Method>();
	private final String methodName;
	private final Class<?>[] parameterTypes;
	private final int maxSize;

	public MethodLookupCache(String methodName, Class<?>[] parameterTypes) {
		this(DEFAULT_MAX_SIZE, methodName, parameterTypes);
	}

	public MethodLookupCache(int maxSize, String methodName, Class<?>[] parameterTypes) {
		this.maxSize = maxSize;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
	}

	public Method findDeclaredMethod(Class<?> clazz) throws NoSuchMethodException {
		Method method = methodCache.get(clazz);
		if (method == null) {
			method = clazz.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			// Example with maxSize 100: the 101st distinct class finds size 100, clears every
			// entry, and then becomes the only class cached.
			if (methodCache.size() == maxSize) {
				methodCache.clear();
			}
			methodCache.put(clazz, method);
		}
		return method;
	}

	public Method findDeclaredMethod(Class<?> clazz, Class<?>[] parameterTypes) throws NoSuchMethodException {
		Method method = methodCache.get(clazz);
		// The key is the class alone, so a cached method with different parameter types is
		// replaced, not kept alongside it. Calls that alternate signatures on one class therefore
		// re-resolve each time.
		if (method == null || !Arrays.equals(method.getParameterTypes(), parameterTypes)) {
			method = clazz.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			if (methodCache.size() == maxSize) {
				methodCache.clear();
			}
			methodCache.put(clazz, method);
		}
		return method;
	}

	public Method findPublicMethod(Class<?> clazz) throws NoSuchMethodException {
		Method method = methodCache.get(clazz);
		if (method == null) {
			// getMethod also finds inherited public methods. Unlike the declared-method finders,
			// no setAccessible call is made.
			method = clazz.getMethod(methodName, parameterTypes);
			if (methodCache.size() == maxSize) {
				methodCache.clear();
			}
			methodCache.put(clazz, method);
		}
		return method;
	}

	public void clearCache() {
		methodCache.clear();
	}

	int cacheSize() {
		return methodCache.size();
	}

}
