/*
 * Marks, per thread, which client objects are inside an instrumented call: enter returns true only
 * when the object was not already marked on this thread. exit clears the mark so the next
 * outermost call can enter.
 */
package com.zenbevex.agent.plugin.httpclient40;

import java.util.HashMap;
import java.util.Map;

public class ReentryGuard { 
	
	private static final ThreadLocal<Map<Object, Boolean>> ACTIVE = new ThreadLocal<Map<Object, Boolean>>();
	
	public static boolean enter(Object client) {
		Map<Object, Boolean> active = ACTIVE.get();
		if (active == null) {
			active = new HashMap<Object, Boolean>();
			ACTIVE.set(active);
		}
		Boolean exists = active.put(client, true);
		if (exists == null) {
			return true;
		}
		return false;
	}
	
	public static void exit(Object client) {
		Map<Object, Boolean> active = ACTIVE.get();
		if ((active != null)) {
			active.remove(client);
		}
	}
}
