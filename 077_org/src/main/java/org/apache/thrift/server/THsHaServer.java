/*
 * Marks THsHaServer and its nested Options class for agent inspection.
 */
package org.apache.thrift.server;

import com.calvevo.api.agent.inspect.Inspect;

@Inspect
public class THsHaServer {

    @Inspect
    public static class Options {
    }

}
