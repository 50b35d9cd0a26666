/*
 * Wraps bindService on matched types, handing the service instance to ServerCallUtils before the
 * original method builds the definition it returns.
 */
package io.grpc;

import com.zenbevex.agent.plugin.grpc101.ServerCallUtils;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

/**
 * GRPC服务端定义接口
 */
@Inspect(type=MatchType.Interface)
public class BindableService {
    
    @Trace
    public ServerServiceDefinition bindService(){
        ServerCallUtils.bindService2(this);
        // The value from Inspecter.callOriginal is returned to the caller unchanged, only cast to
        // the declared type.
        return (ServerServiceDefinition)Inspecter.callOriginal();
    }

}
