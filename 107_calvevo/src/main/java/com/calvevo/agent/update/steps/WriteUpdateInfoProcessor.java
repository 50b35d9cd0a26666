package com.calvevo.agent.update.steps;

import com.calvevo.agent.Agent;
import com.calvevo.agent.core.metric2.UpgradeFailedEvent;
import com.calvevo.agent.core.metric2.UpgradeSuccessEvent;
import com.calvevo.agent.flow.FlowContext;
import com.calvevo.agent.flow.FlowProcessor;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.update.AgentUpgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Records the downloaded update in {@code calvevo.update}, one value a line as
 * {@link PrepareProcessor} reads them: the instance id, the version, the archive's file name and
 * the event id; then reports the upgrade's success.
 */
public class WriteUpdateInfoProcessor implements FlowProcessor {

    @Override
    public String nextStep(FlowContext context) {
        File updateFile = (File) context.get(AgentUpgrade.PARAM_UPDATE_FILE);
        String agentName = (String) context.get(AgentUpgrade.PARAM_APPLICATION_NAME);
        String eventId = (String) context.get(AgentUpgrade.PARAM_EVENT_ID);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(updateFile), Charset.forName("utf-8"));
            try {
                writer.write(context.get(AgentUpgrade.PARAM_INSTANCE_ID) + "\n"
                        + context.get(AgentUpgrade.PARAM_VERSION) + "\n"
                        + context.get(PrepareProcessor.PARAM_NEW_AGENT_FILENAME) + "\n"
                        + eventId + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Agent.logger.error("AgentUpgrade: Failed to write " + updateFile.getAbsolutePath(), e);
            AgentServices.getEventReporter().report(agentName, new UpgradeFailedEvent(eventId,
                    "Failed to write " + updateFile.getAbsolutePath() + ", reason: " + e.getMessage()));
            return FAILED;
        }
        Agent.logger.info("AgentUpgrade: The update is recorded in {}", updateFile.getAbsolutePath());
        AgentServices.getEventReporter().report(agentName, new UpgradeSuccessEvent(eventId));
        return NEXT;
    }
}
