/*
 * Intercepts runCommand on com.mongodb.DBPort and its subclasses. It reads the command name and
 * target from the command document, lets the intercepted command run, then reports the call on the
 * current traced method as an external MongoDB operation, with the server host, port and database
 * name.
 */
package com.mongodb;

import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.datastore.NoSQLParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * 类描述：DBPort 增强类
 */
@Inspect(type = MatchType.BaseClass, originalName = "com.mongodb.DBPort")
public class DBPort_Inspected {

    private void instrument(TracedMethod tracedMethod, String operation, String collection, String host, int port,
                            String databaseName) {
        // Any Throwable from building or reporting the parameters is caught and logged at debug
        // level, so a reporting failure does not reach the database caller.
        try {
            tracedMethod.reportAsExternal(NoSQLParameters.product(DatastoreVendor.MongoDB.name())
                    .collection(collection)
                    .operation(operation)
                    .instance(host, port)
                    .databaseName(databaseName)
                    .build());
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug(e, "com.mongodb.DBCollectionImpl calvevo method instrument error {}.",
                    new Object[]{e.getMessage()});
        }

    }

    @Trace(leaf = true)
    CommandResult runCommand(DB db, DBObject cmd, int options) throws IOException {

        String operation = null;
        String collection = null;
        try {
            // The first key of the command document is taken as the operation and its value as the
            // collection, so {count: "users"} gives operation count and collection users.
            operation = cmd.keySet().iterator().next();
            collection = String.valueOf(cmd.get(operation));
        } catch (NoSuchElementException e) {
            CalveVo.getAgent().getLogger().debug("WARNING: Could not get mongo command name.", new Object[0]);
            operation = "Unknown";
            collection = "Unknown";
        }
        // The server address is only known from the result, so reporting waits until the command
        // returns; if it throws, nothing is reported.
        CommandResult result = Inspecter.callOriginal();
        instrument(CalveVo.getAgent().getTracedMethod(), operation, collection, result.getServerUsed().getHost(),
                result.getServerUsed().getPort(), db.getName());
        return result;
    }

}
