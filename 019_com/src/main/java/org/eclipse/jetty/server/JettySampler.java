package org.eclipse.jetty.server;

import com.calvevo.agent.proxy.AgentProxy;

import org.eclipse.jetty.util.thread.ThreadPool;

/**
 * Periodic sampler of a Jetty 9 server, registered by the Server weave on start: reads the
 * thread pool's size and idle threads and counts the samples in which the pool is low on threads.
 */
public class JettySampler implements Runnable {

    private final Server server;

    public JettySampler(Server server) {
        this.server = server;
    }

    public void run() {
        try {
            ThreadPool pool = server.getThreadPool();
            if (pool == null) {
                return;
            }
            Connector[] connectors = server.getConnectors();
            int threads = pool.getThreads();
            int idle = pool.getIdleThreads();
            if (pool.isLowOnThreads()) {
                AgentProxy.getAgent().getMetricAggregator().incrementCounter("ThreadPool/Jetty/LowOnThreads");
            }
            AgentProxy.getAgent().getLogger().debug("Jetty thread pool: {} threads, {} busy, {} idle, {} connectors",
                    threads, threads - idle, idle, connectors == null ? 0 : connectors.length);
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "Jetty sampler failed");
        }
    }
}
