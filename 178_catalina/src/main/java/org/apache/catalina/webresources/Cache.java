/*
 * Marks Tomcat's webresources Cache class for agent inspection, adding no members.
 */
package org.apache.catalina.webresources;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect
public class Cache {
}
