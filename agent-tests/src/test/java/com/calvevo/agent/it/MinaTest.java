package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * A Mina 2.0.9 line server answering a Mina client (035_com): each handler callback is an action
 * named for its side and handler, the server's traced as Mina/Server, the client's as an external call to
 * the session's address.
 */
public class MinaTest {
    @Test
    public void handlerCallbacksBecomeServerAndClientActions() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Mina Test", "host=127.0.0.1", "port=9",
                "async_timeout=1").libs("mina-core-2.0.9", "slf4j-api-1.7.7", "tomcat-embed-core-8.5.100");
        String output = agent.run(MinaApp.class);
        assertThat(output, containsString("client received: echo hello\n"));
        assertThat(output, containsString("root tracer of TaskAction/MinaServer/ServerHandler.messageReceived: Mina/Server/ServerHandler.messageReceived\n"));
        assertThat(output, containsString("root tracer of TaskAction/MinaServer/ServerHandler.messageSent: Mina/Server/ServerHandler.messageSent\n"));
        String port = Netty3Test.between(output, "root tracer of TaskAction/MinaClient/ClientHandler.messageReceived: External/mina:%2F%2F127.0.0.1:", "/");
        assertThat(output, containsString("root tracer of TaskAction/MinaClient/ClientHandler.messageReceived: External/mina:%2F%2F127.0.0.1:"
                + port + "/Mina/ClientHandler.messageReceived\n"));
        assertThat(output, containsString("root tracer of TaskAction/MinaClient/ClientHandler.messageSent: External/mina:%2F%2F127.0.0.1:"
                + port + "/Mina/ClientHandler.messageSent\n"));
    }
}
