/*
 * Reports deadlocked threads once per harvest for the default application. On start it registers
 * itself as a harvest listener only if the config flag deadlock_detector.enabled (default true) is
 * set and the JVM supports monitoring of both object monitors and ownable synchronizers. On each
 * harvest it asks a DeadlockFinder for threads not yet reported and sends them as one
 * DeadLockEvent. It tells the finder to remember those threads only after the send succeeds.
 */
package com.calvevo.agent.collect.deadlock;

import com.calvevo.agent.Agent;
import com.calvevo.agent.core.metric2.DeadLockEvent;
import com.calvevo.agent.c.listener.HarvestListener;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.stats.AgentEvent;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.List;

public class DeadlockDetectorService extends AbstractService implements HarvestListener {

    private static final String SERVICE_NAME = "Calvevo Deadlock Detector";
    private final boolean enabled;
    private final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
    /**
     * Holds the set of already-reported thread ids across harvests, so this one finder instance
     * must live as long as the service.
     */
    private DeadlockFinder finder = new DeadlockFinder();

    public DeadlockDetectorService() {
        super(SERVICE_NAME);
        // Read once at construction into a final field, so later config changes do not affect a
        // running instance.
        enabled = (Boolean)AgentServices.getConfigService().getAgentConfig().getValue("deadlock_detector.enabled", Boolean.valueOf(true));
    }

    @Override
    protected void doStart() {
        if (!enabled) {
            logger.info("The Deadlock detector is disabled.");
            return;
        }
        if (!threadBean.isObjectMonitorUsageSupported()) {
            logger.info("JVM does not support monitoring of object monitor usage. The Deadlock detector is disabled.");
            return;
        }
        if (!threadBean.isSynchronizerUsageSupported()) {
            logger.info("JVM does not support monitoring of ownable synchronizer usage. The Deadlock detector is disabled.");
            return;
        }
        // Reached only when all three checks pass; otherwise harvest is never wired up and no
        // deadlock is ever reported.
        AgentServices.getHarvestService().addHarvestListener(this);
    }

    @Override
    protected void doStop() {
        if (!enabled) {
            return;
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void harvest(String appName, AgentEvent event) {
        // Harvests for any other application name are ignored, so deadlocks are reported under the
        // default app name only.
        if(!appName.equals(AgentServices.getConfigService().getDefaultConfig().getAppName())){
            return;
        }
        try {
            List<ThreadSnapshot> snapshots = finder.detect();

            if (snapshots.isEmpty()) {
                return;
            }

            Agent.logger.info("Detected {} dead locked threads: {}", snapshots.size(), snapshots);

            // Marking only on success means a failed send leaves the threads unreported, and the
            // next harvest detects and resends them.
            boolean success = AgentServices.getDataSender().send(appName, new DeadLockEvent(snapshots));
            if (success) {
                finder.markReported(snapshots);
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any failure in detection or sending from escaping into the
            // harvest caller.
            Agent.logger.error("DeadlockDetectorService harvest failed", new Object[] { e });
        }
    }
}
