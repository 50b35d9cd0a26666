package com.calvevo.agent.it;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.wildfly.extension.undertow.HttpListenerService;
import org.xnio.ChannelListeners;
import org.xnio.OptionMap;
import org.xnio.Options;
import org.xnio.Xnio;
import org.xnio.XnioWorker;

/**
 * WildFly 8's HTTP listener service (wildfly-undertow) starting to listen on 127.0.0.1 as the server's
 * Undertow subsystem starts it; prints the agent's environment (server port) after.
 */
public class WildFlyListenerApp {
    public static void main(String[] args) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        XnioWorker worker = Xnio.getInstance().createWorker(OptionMap.create(Options.WORKER_IO_THREADS, 2));
        HttpListenerService listener = new HttpListenerService("default", "default-server", OptionMap.EMPTY, OptionMap.EMPTY, false, false);
        Method start = HttpListenerService.class.getDeclaredMethod("startListening", XnioWorker.class, InetSocketAddress.class,
                org.xnio.ChannelListener.class);
        start.setAccessible(true);
        start.invoke(listener, worker, new InetSocketAddress("127.0.0.1", port), ChannelListeners.closingChannelListener());
        System.out.println("app listens on " + port);
        Object environment = Class.forName("com.calvevo.agent.service.AgentServices").getMethod("getEnvironmentService").invoke(null);
        System.out.println("environment: " + Actions.call(environment, "getEnvironment"));
        worker.shutdownNow();
    }
}
