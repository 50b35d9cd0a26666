/*
 * Marks apply of ThriftServiceIface's anonymous client service adapter as a traced dispatcher web
 * action, so hooks reached during the call have an action to work with. The original apply's
 * Future is returned as is.
 */
package com.twitter.finagle.thrift;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.twitter.finagle.Service;
import com.twitter.scrooge.ThriftResponse;
import com.twitter.scrooge.ThriftStruct;
import com.twitter.util.Future;

@Inspect(originalName = "com.twitter.finagle.thrift.ThriftServiceIface$$anon$2")
public class ThriftServiceIface_anon_2 {
    @Trace(dispatcher = true, actionType = "web")
    public Future<ThriftResponse> apply(ThriftStruct args, Service<ThriftClientRequest, byte[]> service) {
        return (Future<ThriftResponse>)Inspecter.callOriginal();
    }
}
