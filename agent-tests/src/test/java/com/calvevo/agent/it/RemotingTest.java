package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.RemotingApp;
import org.junit.Test;

/**
 * JBoss Remoting 2.5.4 (202/203): the client's invoke of an EJB-style Invocation is a tracer that puts the
 * cross-process header and the called method's key in the request payload; the server's read of that request is an
 * action named EJB/<class>/<method> with the caller read. The failed call's error is on the client's tracer.
 */
public class RemotingTest {
    @Test
    public void clientAndServer() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Remoting Test", "host=127.0.0.1", "port=9",
                "cross_process_id=7").libs("jboss-remoting-2.5.4.SP5", "jboss-as-server-5.1.0.GA", "jboss-common-4.2.2.GA", "concurrent-1.3.4")
                .classpath(JdbcTest.jarOf("org.jboss.ejb3.proxy.impl.invocation.StatefulRemoteInvocation"))
                .options("--add-opens=java.base/java.io=ALL-UNNAMED");
        String output = agent.run(RemotingApp.class);
        assertThat(output, containsString("client got hello hi\n"));
        assertThat(output, containsString("client got pong\n"));
        String sent = HttpClientsTest.between(output, "server read payload {__NBS_TRANSACTION_OUT_HEADER__={\"CalvevoID\":\";c=S|7,", "}");
        assertThat(output, containsString(", __NBS_TRANSACTION_METRIC_KEY__=app.RemotingApp$Greeter/greet,"));
        String externalId = HttpClientsTest.between(sent, ";e=", ";");
        assertThat(output, containsString("  tracer Java/org.jboss.remoting.MicroRemoteClientInvoker/invoke {externalId=" + externalId + "} errors=\n"));
        assertThat(output, containsString("action WebAction/EJB/app.RemotingApp$Greeter/greet error=null root errors= caller=" + externalId
                + " root Java/org.jboss.remoting.transport.socket.ServerThread/versionedRead {}\n"));
        String failed = HttpClientsTest.between(output, "invoke {externalId=" + externalId + "} errors=\n", "\n");
        assertThat(failed, containsString("tracer Java/org.jboss.remoting.MicroRemoteClientInvoker/invoke {externalId="));
        assertThat(failed, containsString("} errors=[java.lang.IllegalStateException: greeter down]"));
    }
}
