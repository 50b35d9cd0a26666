package com.calvevo.agent.it;

import static com.calvevo.agent.it.JdbcTest.assertTracer;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * Redis and memcached clients under the agent, against the servers .ci/run starts on 127.0.0.1:
 * inside an action, a write and a read are tracers named for the product, server and operation,
 * with the key space, and a failing command records its error.
 */
public class NoSqlTest {
    private static final String[] SETTINGS = {"license_key=test-key", "app_name=NoSql Test", "host=127.0.0.1", "port=9"};

    @Test
    public void jedis() throws Exception {
        String out = run(new AgentRun().libs("jedis-2.9.0", "commons-pool2-2.4.2"), "jedis", "6379");
        assertTracer(out, "Datastore/127.0.0.1/Redis/set type=REDIS", "library=Redis", "operation=set", "instance=127.0.0.1:6379");
        assertTracer(out, "Datastore/127.0.0.1/Redis/get type=REDIS {library=Redis, operation=get, instance=127.0.0.1:6379}");
        assertTracer(out, "Datastore/127.0.0.1/Redis/get type=REDIS {library=Redis, operation=get, instance=127.0.0.1:1}",
                "\n    error redis.clients.jedis.exceptions.JedisConnectionException: java.net.ConnectException: Connection refused");
    }

    @Test
    public void lettuce() throws Exception {
        // each command completes on the Netty thread in a @Trace(async = true) method that links the command's token;
        // async_timeout=1: the tokens of Netty's and CompletableFuture's Runnables that never run (154) hold the action
        String out = new AgentRun().libs("lettuce-core-5.0.5.RELEASE", "netty-common-4.1.24.Final", "netty-buffer-4.1.24.Final",
                "netty-transport-4.1.24.Final", "netty-handler-4.1.24.Final", "netty-codec-4.1.24.Final", "netty-resolver-4.1.24.Final",
                "reactor-core-3.1.6.RELEASE", "reactive-streams-1.0.2").settings("license_key=test-key", "app_name=NoSql Test",
                "host=127.0.0.1", "port=9", "async_timeout=1").run(NoSqlApp.class, "lettuce", "6379");
        System.out.println(out);
        for (String operation : new String[]{"set", "get", "incr"}) {
            assertTracer(out, "Datastore/127.0.0.1/Redis/" + operation + " type=REDIS {library=Redis, uri=0, operation=" + operation
                    + ", instance=127.0.0.1:6379, database=0}");
        }
    }

    @Test
    public void spymemcached() throws Exception {
        String out = run(new AgentRun().libs("spymemcached-2.10.0"), "spymemcached", "11211");
        // 150/151 only remember the node each operation went to; no module of spymemcached names a tracer
        assertThat(out, containsString("node remembered: {QA sa=/127.0.0.1:11211"));
    }

    @Test
    public void xmemcached() throws Exception {
        String out = run(new AgentRun().libs("xmemcached-1.4.3", "slf4j-api-1.7.36"), "xmemcached", "11211");
        assertTracer(out, "Datastore/localhost/Memcached/SET type=MEMCACHED", "key=calvevo:item", "library=Memcached", "operation=SET",
                "instance=localhost:11211", "uri=cache");
        assertTracer(out, "Datastore/localhost/Memcached/GET_ONE type=MEMCACHED", "key=calvevo:item", "instance=localhost:11211");
        assertTracer(out, "Datastore/localhost/Memcached/INCR type=MEMCACHED", "key=calvevo:item");
    }

    @Test
    public void whalinMemcached() throws Exception {
        String out = run(new AgentRun().libs("Memcached-Java-Client-3.0.2", "commons-pool-1.5.6", "slf4j-api-1.7.36"), "whalin", "11211");
        for (String operation : new String[]{"set", "get", "gets", "incr"}) {
            assertTracer(out, "Datastore/127.0.0.1/Memcached/" + operation + " type=MEMCACHED {", "library=Memcached, uri=cache, operation="
                    + operation + ", instance=127.0.0.1:11211}");
        }
    }

    private static String run(AgentRun agent, String... args) throws Exception {
        String out = agent.settings(SETTINGS).run(NoSqlApp.class, args);
        System.out.println(out);
        return out;
    }
}
