/*
 * Marks two methods of the exactly matched class for tracing, each returning
 * Inspecter.callOriginal's result cast to its declared type.
 */
package com.mongodb;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(originalName = "com.mongodb.DBPort" ,type = MatchType.ExactClass)
public class DBPort_Inspect {

    @Trace
    private synchronized Response go( OutMessage msg , DBCollection coll , boolean forceResponse )
            throws IOException {
        return (Response) Inspecter.callOriginal();
    }

    @Trace
    boolean _open() throws IOException {
        // Unboxing the Boolean cast means a null result throws NullPointerException.
        return (Boolean) Inspecter.callOriginal();
    }

}
