package com.calvevo.agent.collect.jmx;

import com.calvevo.agent.Agent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.management.MBeanServer;

/**
 * The MBean servers the application servers registered, besides the platform one.
 */
public class JmxService {
    private final Set<MBeanServer> servers = new CopyOnWriteArraySet<MBeanServer>();

    public void addMBeanServer(MBeanServer server) {
        if (server != null && servers.add(server)) {
            Agent.logger.debug("JMX: added MBean server {}", server);
        }
    }

    public void removeMBeanServer(MBeanServer server) {
        if (server != null && servers.remove(server)) {
            Agent.logger.debug("JMX: removed MBean server {}", server);
        }
    }
}
