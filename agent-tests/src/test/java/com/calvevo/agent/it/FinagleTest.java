package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.FinagleApp;
import app.FinagleMuxApp;
import org.junit.Test;

/**
 * Finagle 6.22 (089, with 086 also applying): a Thrift service behind ServerBuilder is instrumented when it is
 * built; the received call, in the action Netty 3's dispatcher opens, is named for the Thrift message, its implementation
 * runs on a FuturePool inside a segment and records the failed call's error. The client's call marks its action a web action
 * but is no external: 086 reports one only for the method that 077 (Thrift 0.5, which doesn't apply) records.
 * Finagle 6.36 ThriftMux (103, with 072 also applying): the client's call through a ServiceIface is an external named for
 * the method, the served call an action named for the Thrift message.
 */
public class FinagleTest {
    @Test
    public void finagle622ThriftServer() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Finagle Test", "host=127.0.0.1", "port=9",
                "cross_process_id=7", "async_timeout=1")
                .libs("finagle-core_2.10-6.22.0", "util-core_2.10-6.22.0", "util-app_2.10-6.22.0", "util-collection_2.10-6.22.0",
                        "util-hashing_2.10-6.22.0", "util-jvm_2.10-6.22.0", "util-logging_2.10-6.22.0", "netty-3.9.4.Final",
                        "scala-library-2.10.4", "guava-16.0.1", "jsr305-1.3.9", "javax.inject-1", "commons-collections-3.2.1",
                        "libthrift-0.9.1", "slf4j-api-1.7.25");
        String output = agent.run(FinagleApp.class);
        for (String module : new String[]{"086-com", "089-com"}) {
            assertThat(agent.log(), containsString("INSPECT_INSPECTED: module calvevo-" + module + " wove com.twitter.util.ExecutorServiceFuturePool.apply"));
        }
        assertThat(output, containsString("client got hello hi\n"));
        assertThat(output, containsString("client failed: org.apache.thrift.TApplicationException: greeter down\n"));
        assertThat(output, containsString("action TaskAction/FinagleThriftServer/greet error=null"));
        assertThat(output, containsString("  tracer Finagle/app.FinagleApp$Greeter$Service/apply {} errors=\n"));
        assertThat(output, containsString("  tracer thrift/apply {} errors=\n"));
        assertThat(output, containsString("  tracer Finagle/app.FinagleApp$GreeterImpl/greet {} errors=[org.apache.thrift.TException: greeter down]\n"));
        assertThat(output, containsString("action WebAction/Java/Order error=null"));
        // 086/089 trace the service's Iface: its client's calls, under the modules' prefix
        assertThat(output, containsString("tracer Finagle/app.FinagleApp$Greeter$Client/greet {} errors=\n"));
    }

    @Test
    public void finagle636ThriftMux() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Finagle Test", "host=127.0.0.1", "port=9",
                "cross_process_id=7", "async_timeout=1")
                .libs("finagle-core_2.11-6.36.0", "finagle-mux_2.11-6.36.0", "finagle-thrift_2.11-6.36.0", "finagle-thriftmux_2.11-6.36.0",
                        "scrooge-core_2.11-4.8.0", "util-app_2.11-6.35.0", "util-cache_2.11-6.35.0", "util-codec_2.11-6.35.0",
                        "util-collection_2.11-6.35.0", "util-core_2.11-6.35.0", "util-function_2.11-6.35.0", "util-hashing_2.11-6.35.0",
                        "util-jvm_2.11-6.35.0", "util-lint_2.11-6.35.0", "util-logging_2.11-6.35.0", "util-registry_2.11-6.35.0",
                        "util-stats_2.11-6.35.0", "caffeine-2.3.0", "commons-codec-1.6", "netty-3.10.1.Final", "scala-library-2.11.8",
                        "scala-reflect-2.11.8", "scala-parser-combinators_2.11-1.0.4", "guava-16.0.1", "jsr305-1.3.9",
                        "libthrift-0.9.1", "slf4j-api-1.7.25");
        String output = agent.run(FinagleMuxApp.class);
        assertThat(output, containsString("client got hello hi\n"));
        assertThat(output, containsString("Order reported at once: true\n"));
        String client = HttpClientsTest.between(output, "action TaskAction/FinagleThriftClient/greet error=null root errors= caller=null root Order {}\n", "\naction ");
        assertThat(client, containsString("tracer External/unknowhost/thrift/greet {library=thrift, operation=greet, external=true"));
        assertThat(output, containsString("action TaskAction/FinagleThriftServer/greet error=null"));
        assertThat(output, containsString("  tracer FinagleThrift/app.FinagleMuxApp$GreeterImpl/greet {} errors=[org.apache.thrift.TException: greeter down]\n"));
    }
}
