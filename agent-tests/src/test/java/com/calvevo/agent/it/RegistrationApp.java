package com.calvevo.agent.it;

import com.calvevo.agent.collector.ApplicationRegistrar;
import com.calvevo.agent.collector.model.Address;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.service.AgentServices;

import java.lang.reflect.Method;
import java.net.ServerSocket;

/**
 * Embedded Resin 4.0.66 starting under the agent, then the registration request sent to the collector stand-in at
 * 127.0.0.1:args[0] (the program's own call: the stand-in refuses the licence at redirect, before the agent sends it).
 */
public class RegistrationApp {
    public static void main(String[] args) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AutoCloseable server = ServletServersApp.Resin4.start(port);
        System.out.println("server listens on " + port);
        Method registration = ApplicationRegistrar.class.getDeclaredMethod("registration", String.class, AgentConfig.class);
        registration.setAccessible(true);
        AgentConfig config = AgentServices.getConfigService().getAgentConfig();
        try {
            AgentServices.getCollectorService().sendRequest(new Address("127.0.0.1", Integer.parseInt(args[0])),
                    (java.util.Map<String, Object>) registration.invoke(null, config.getAppName(), config));
        } catch (Exception refused) {
            System.out.println("registration " + refused);
        }
        server.close();
    }
}
