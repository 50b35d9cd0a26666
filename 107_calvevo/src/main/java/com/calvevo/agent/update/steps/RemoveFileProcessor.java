/*
 * Deletes the file that an earlier step stored under PARAM_REMOVE_FILE; DownloadProcessor sets it
 * after an MD5 mismatch. A missing key or an absent file is not an error and returns next, while
 * an exception while checking or deleting is reported and returns failed. In AgentUpgrade's graph
 * both outcomes lead to finished.
 */
package com.calvevo.agent.update.steps;

import com.calvevo.agent.Agent;
import com.calvevo.agent.core.metric2.UpgradeDownloadFailedEvent;
import com.calvevo.agent.flow.FlowContext;
import com.calvevo.agent.flow.FlowProcessor;
import com.calvevo.agent.flow.exception.FlowException;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.update.AgentUpgrade;

import java.io.File;

public class RemoveFileProcessor implements FlowProcessor {
    public static final String PARAM_REMOVE_FILE = "param.remove_file";

    @Override
    public String nextStep(FlowContext context) throws FlowException {
        File deletedFile = (File) context.get(PARAM_REMOVE_FILE);
        String agentName = (String)context.get(AgentUpgrade.PARAM_APPLICATION_NAME);
        String eventId = (String) context.get(AgentUpgrade.PARAM_EVENT_ID);
        String url = (String)context.get(AgentUpgrade.PARAM_URL);
        try {
            if (deletedFile != null && deletedFile.exists()) {
                if (Agent.logger.isDebugEnabled()) {
                    Agent.logger.debug("AgentUpgrade: Deleting {}", deletedFile.getAbsolutePath());
                }
                // The boolean result is not checked, so a delete that returns false still yields
                // next.
                deletedFile.delete();
            }
            return "next";
        } catch (SecurityException err) {
            // deletedFile is non-null in both catches, because a null file never reaches a call
            // that could throw.
            Agent.logger.error("AgentUpgrade: Failed to delete " + deletedFile.getAbsolutePath(), err);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "Failed to delete " + deletedFile.getAbsolutePath() + ", reason: " + err.getMessage(),
                    url));
            return "failed";
        } catch (Exception e) {
            Agent.logger.error("AgentUpgrade: Failed to delete " + deletedFile.getAbsolutePath(), e);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "Failed to delete " + deletedFile.getAbsolutePath() + ", reason: " + e.getMessage(),
                    url));
            return "failed";
        }
    }
}
