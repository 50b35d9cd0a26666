/*
 * First step of the upgrade flow. It stores the package file name for the requested version in the
 * context, then reads the update record file in the update directory to decide whether this
 * upgrade may go ahead. The record is consulted only when the package for the requested version
 * already exists on disk; in that case, a record from another process id, or one for the same
 * version, rejects the upgrade with an UpgradeRejectEvent. nextStep returns next or failed, which
 * AgentUpgrade links to download and finished.
 */
package com.calvevo.agent.update.steps;

import com.calvevo.agent.Agent;
import com.calvevo.agent.core.metric2.UpgradeDownloadFailedEvent;
import com.calvevo.agent.core.metric2.UpgradeRejectEvent;
import com.calvevo.agent.flow.FlowContext;
import com.calvevo.agent.flow.FlowProcessor;
import com.calvevo.agent.flow.exception.FlowException;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.update.AgentUpgrade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class PrepareProcessor implements FlowProcessor {
    public static final String PARAM_NEW_AGENT_FILENAME = "param.new_agent_filename";
    public static final String PARAM_OLD_EVENT_ID = "param.old_eventid";

    @Override
    public String nextStep(FlowContext context) throws FlowException  {
        File agentDir = (File)context.get(AgentUpgrade.PARAM_UPDATE_DIR);
        File updateFile = (File)context.get(AgentUpgrade.PARAM_UPDATE_FILE);
        String version = (String)context.get(AgentUpgrade.PARAM_VERSION);
        String instanceId = (String) context.get(AgentUpgrade.PARAM_INSTANCE_ID);
        String agentName = (String)context.get(AgentUpgrade.PARAM_APPLICATION_NAME);
        String eventId = (String) context.get(AgentUpgrade.PARAM_EVENT_ID);
        String url = (String)context.get(AgentUpgrade.PARAM_URL);

        BufferedReader reader = null;
        try {
            // Stored before any check, so DownloadProcessor has the file name on every path that
            // returns next; a null version formats as "null" inside the name.
            String packageName = String.format(AgentUpgrade.PACKAGE_NAME_FORMAT, version);
            context.put(PARAM_NEW_AGENT_FILENAME, packageName);

            // With no record file there is no earlier upgrade to check, so the download proceeds.
            if (!updateFile.exists()) {
                return "next";
            }

            reader = new BufferedReader(new InputStreamReader(new FileInputStream(updateFile), Charset.forName("utf-8")));
            // Record layout, one value per line: instance id, version, an unused line, event id.
            // readLine returns null past the end of a short file.
            String oldInstanceid = reader.readLine();
            String oldVersion = reader.readLine();

            File packageFile = new File(agentDir,packageName);
            // Without the package file the record is ignored and the download runs again.
            if (!packageFile.exists()) {
                return "next";
            }

            // A missing first line reads as null, which never equals the id, so an empty record is
            // rejected as coming from another instance (reject code 1).
            if (!instanceId.equals(oldInstanceid)) {
                Agent.logger.warning("AgentUpgrade: Has been upgraded by other instances, instanceId: {}", oldInstanceid);
                AgentServices.getEventReporter().report(agentName, new UpgradeRejectEvent(eventId,oldVersion, 1));
                return "failed";
            }

            // The same process asking for the same version is rejected with code 2. A null
            // requested version throws here and ends as failed in the generic catch.
            if (version.equals(oldVersion)) {
                Agent.logger.warning("AgentUpgrade: This version({}) has been upgraded, No need to upgrade again", oldVersion);
                AgentServices.getEventReporter().report(agentName, new UpgradeRejectEvent(eventId, oldVersion, 2));
                return "failed";
            }

            // Skips the third line; the fourth, possibly null, is kept as the earlier event id.
            reader.readLine();
            context.put(PARAM_OLD_EVENT_ID, reader.readLine());
            return "next";
        } catch (FileNotFoundException err) {
            // The file vanished between the exists check and opening it, so this is treated like a
            // missing record.
            return "next";

        } catch (SecurityException err) {
            // Read failures are reported as download failures and end the flow through failed.
            Agent.logger.error("AgentUpgrade: Failed to read " + updateFile.getAbsolutePath(), err);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "Failed to read " + updateFile.getAbsolutePath() + ", reason: " + err.getMessage(),
                    url));
            return "failed";
            
        } catch (Exception e) {
            Agent.logger.error("AgentUpgrade: Failed to read " + updateFile.getAbsolutePath(), e);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                        "Failed to read " + updateFile.getAbsolutePath() + ", reason: " + e.getMessage(),
                    url));
            return "failed";

        } finally {
            if (reader != null) {
                try { reader.close(); } catch (IOException e) { }
            }
        }
    }
}
