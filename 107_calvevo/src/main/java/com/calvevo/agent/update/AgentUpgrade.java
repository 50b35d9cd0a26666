/*
 * Runs one agent upgrade request. It reads url, version, md5 and eventId from the params and
 * builds an optional proxy from the agent's config. It then makes sure the update directory
 * exists, takes an exclusive file lock in it, and hands a FlowContext to a FlowEngine that walks
 * the static step graph built below. The steps share state only through that context, keyed by the
 * PARAM_ constants, and each step returns a transition name that picks the next item. Failures in
 * the directory, lock and flow stages are logged and reported as UpgradeDownloadFailedEvent rather
 * than thrown, and the lock is released in a finally block once the flow ends.
 */
package com.calvevo.agent.update;

import com.calvevo.agent.Agent;
import com.calvevo.agent.command.AgentCommand;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.config.AgentDirectory;
import com.calvevo.agent.core.exception.AgentException;
import com.calvevo.agent.core.metric2.UpgradeDownloadFailedEvent;
import com.calvevo.agent.flow.FlowContext;
import com.calvevo.agent.flow.FlowEngine;
import com.calvevo.agent.flow.FlowItem;
import com.calvevo.agent.flow.FlowProcessor;
import com.calvevo.agent.flow.exception.FlowException;
import com.calvevo.agent.flow.exception.FlowItemMissingException;
import com.calvevo.agent.flow.exception.ProcessorNotFoundException;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.update.steps.DownloadProcessor;
import com.calvevo.agent.update.steps.FinishedProcessor;
import com.calvevo.agent.update.steps.PrepareProcessor;
import com.calvevo.agent.update.steps.RemoveFileProcessor;
import com.calvevo.agent.update.steps.WriteUpdateInfoProcessor;
import com.calvevo.agent.libs.org.apache.http.HttpHost;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

public class AgentUpgrade extends AgentCommand {
    /**
     * Step implementations looked up by item name, so the keys must match the names used in the
     * graph below. The instances are created once and shared by every call to upgrade.
     */
    private static final Map<String, FlowProcessor> PROCESSORS = new HashMap<>();

    /**
     * Entry item of the upgrade graph, assigned once in the static block and reused for every run.
     */
    private static FlowItem FLOW;

    /**
     * String.format pattern for the package file name; PrepareProcessor fills %s with the
     * requested version, so version v gives calvevo-agent-java-v.zip.
     */
    public static final String PACKAGE_NAME_FORMAT = "calvevo-agent-java-%s.zip";

    /**
     * Keys of the FlowContext entries that upgrade fills before the flow starts; the steps read
     * them back through these same constants.
     */
    public static final String PARAM_URL = "param.url";
    public static final String PARAM_VERSION = "param.version";
    public static final String PARAM_MD5 = "param.md5";
    public static final String PARAM_INSTANCE_ID = "param.instanceid";
    public static final String PARAM_HTTP_HOST = "param.httphost";
    public static final String PARAM_UPDATE_DIR = "param.update_dir";
    public static final String PARAM_UPDATE_FILE = "param.update_file";
    public static final String PARAM_APPLICATION_NAME = "param.application_name";
    public static final String PARAM_EVENT_ID = "param.event_id";

    static {
        // Graph: prepare goes to download on next; download goes to write-updateinfo on next, to
        // remove-file when the MD5 check fails and straight to finished when the download fails;
        // any other outcome, and both outcomes of write-updateinfo and remove-file, lead to
        // finished.
        PROCESSORS.put("finished", new FinishedProcessor());
        PROCESSORS.put("prepare", new PrepareProcessor());
        PROCESSORS.put("download", new DownloadProcessor());
        PROCESSORS.put("write-updateinfo", new WriteUpdateInfoProcessor());
        PROCESSORS.put("remove-file", new RemoveFileProcessor());

        // Items are built leaf-first because downloadItem and FLOW link to the built objects,
        // while finished is only ever linked by name.
        FlowItem writeUpdateInfoItem = FlowItem.builder("write-updateinfo")
                .transition("next").linkTo("finished")
                .transition("failed").linkTo("finished")
                .build();
        FlowItem removeFileItem = FlowItem.builder("remove-file")
                .transition("next").linkTo("finished")
                .transition("failed").linkTo("finished")
                .build();

        // These transition names match the strings DownloadProcessor returns: next,
        // DOWNLOAD_FAILED and MD5_CHECK_FAILED.
        FlowItem downloadItem = FlowItem.builder("download")
                    .transition("next").linkTo(writeUpdateInfoItem)
                    .transition("download-failed").linkTo("finished")
                    .transition("md5check-failed").linkTo(removeFileItem)
                    .build();
        // The two transitions match what PrepareProcessor returns: next or failed.
        FLOW = FlowItem.builder("prepare")
                .transition("next").linkTo(downloadItem)
                .transition("failed").linkTo("finished")
                .build();
    }

    public AgentUpgrade() {
        super("AgentUpdate");
    }

    /**
     * The result map is never given entries, so every path returns it empty; outcomes reach
     * callers only through the event reporter and the log.
     */
    @Override
    public Map<String, Object> upgrade(String agentName, Map<String, Object> params) throws AgentException {
        Map<String, Object> result = new HashMap<>();

        // Params are cast straight to String; a missing key gives null, which is passed into the
        // context unchanged.
        String url = (String) params.get("url");
        String version = (String) params.get("version");
        String md5 = (String) params.get("md5");
        String eventId = (String) params.get("eventId");

        AgentConfig config = AgentServices.getConfigManager().getConfig(agentName);
        // The process id serves as the instance id; PrepareProcessor compares it with the id in
        // the update record to tell whether this same process wrote that record.
        String instanceId = String.valueOf(Agent.pid);
        HttpHost httpProxy = null;
        String httpHost = config.getProxyHost();
        Integer httpPort = config.getProxyPort();
        // A proxy is used only when the host is non-empty and a port is set; a host without a port
        // means a direct connection.
        if (httpHost != null && !httpHost.isEmpty() && httpPort != null) {
            httpProxy = new HttpHost(httpHost, httpPort);
        }

        // A null update directory stops the upgrade before any lock or flow work, with a failure
        // event.
        File agentDir = AgentDirectory.getUpdateDir();
        if (agentDir == null) {
            Agent.logger.warning("AgentUpgrade: No Exampleco agent update directory, eventId:" + eventId + ", url: " + url);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId, "No Exampleco agent update directory", url));
            return result;
        }

        try {
            // The boolean from mkdirs is not checked, so a directory that could not be created
            // shows up later, when opening the lock file fails in the generic Exception branch.
            if (!agentDir.exists()) {
                agentDir.mkdirs();
            }
        } catch (SecurityException err) {
            Agent.logger.error("AgentUpgrade: Failed to create directory " + agentDir.getAbsolutePath() + ", eventId:" + eventId + ", url: " + url, err);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "Failed to create directory " + agentDir.getAbsolutePath() + ", reason: "+ err.getMessage(),
                    url));
            return result;
        }

        RandomAccessFile lockAccess = null;
        FileChannel lockChannel = null;
        FileLock lock = null;
        try {
            // The lock file lives in the update directory, so every process that shares the
            // directory competes for the same lock; mode rw creates the file if it is absent.
            File lockFile = new File(agentDir, "calvevo.update.lock");
            lockAccess = new RandomAccessFile(lockFile, "rw");
            lockChannel = lockAccess.getChannel();
            // tryLock does not wait. It returns null when another process holds the lock, and it
            // throws OverlappingFileLockException when this JVM already holds an overlapping lock,
            // such as a second concurrent upgrade thread.
            lock = lockChannel.tryLock();
            if (lock == null) {
                Agent.logger.warning("AgentUpgrade: Failed to obtain file lock, possibly other processes are using it, eventId:" + eventId + ", url: " + url);
                AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                        "Failed to obtain file lock, possibly other processes are using it", url));
                if (lockAccess != null) {
                    // Closing the RandomAccessFile also closes the channel taken from it.
                    try { lockAccess.close(); } catch (Exception e) { }
                }
                return result;
            }
        } catch (OverlappingFileLockException e) {
            Agent.logger.error("AgentUpgrade: Failed to obtain file lock, possibly other threads are using it, eventId:" + eventId + ", url: " + url,
                    e);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "Failed to obtain file lock, possibly other threads are using it", url));
            if (lockAccess != null) {
                try { lockAccess.close(); } catch (Exception e2) { }
            }
            return result;
        } catch (Exception e) {
            Agent.logger.error("AgentUpgrade: Failed to read or create calvevo.update.lock, eventId:" + eventId + ", url: " + url, e);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "Failed to read or create calvevo.update.lock, reason: "+ e.getMessage(), url));
            if (lockAccess != null) {
                try { lockAccess.close(); } catch (Exception e2) { }
            }
            return result;
        }

        // From here the lock is held; the finally block releases it whatever the flow returns or
        // throws.
        try {
            // The context is the only state the steps share; PrepareProcessor, DownloadProcessor
            // and RemoveFileProcessor add their own keys to it as the flow proceeds.
            FlowContext context = new FlowContext();
            context.put(PARAM_URL, url);
            context.put(PARAM_VERSION, version);
            context.put(PARAM_MD5, md5);
            context.put(PARAM_INSTANCE_ID, instanceId);
            // May be null, which DownloadProcessor treats as a direct connection.
            context.put(PARAM_HTTP_HOST, httpProxy);
            context.put(PARAM_UPDATE_DIR, agentDir);
            // Record file that PrepareProcessor reads: instance id, version, an unused line and an
            // earlier event id, one per line.
            context.put(PARAM_UPDATE_FILE, new File(agentDir, "calvevo.update"));
            context.put(PARAM_APPLICATION_NAME, agentName);
            context.put(PARAM_EVENT_ID, eventId);

            // A new engine for each run, over the shared processor map.
            FlowEngine engine = new FlowEngine(PROCESSORS);
            engine.execute(FLOW, context);

        } catch (FlowException err) {
            // The flow error types are caught separately only to give each report its own message;
            // the handling in each branch is otherwise the same.
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "FlowEngine processor process failed, reason: " + err.getMessage(), url));
            Agent.logger.error("AgentUpgrade: FlowEngine processor process failed, eventId:" + eventId + ", url: " + url, err);

        } catch (FlowItemMissingException err) {
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "FlowEngine execute failed, reason: " + err.getMessage(), url));
            Agent.logger.error("AgentUpgrade: FlowEngine execute failed, eventId:" + eventId + ", url: " + url, err);

        } catch (ProcessorNotFoundException err) {
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "FlowEngine execute failed, reason: " + err.getMessage(), url));
            Agent.logger.error("AgentUpgrade: FlowEngine execute failed, eventId:" + eventId + ", url: " + url, err);

        } catch (Exception e) {
            // Catches anything else the engine or a step throws, runtime exceptions included, so
            // the failure is still reported and the lock still released.
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId, "Update process failed, reason: " + e.getMessage(), url));
            Agent.logger.error("AgentUpgrade: Update process failed, eventId:" + eventId + ", url: " + url, e);

        } finally {
            // Release, channel close and file close are each guarded on their own, so one failure
            // does not skip the others.
            if (lock != null) {
                try { lock.release(); } catch (Exception e) { }
            }
            if (lockChannel != null) {
                try { lockChannel.close(); } catch (Exception e) { }
            }
            // lockAccess is non-null here, because every path that could leave it null returned
            // before this try.
            try { lockAccess.close(); } catch (Exception e) { }
        }

        // Still the empty map created at the start.
        return result;
    }
}
