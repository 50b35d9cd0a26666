/*
 * Handles the agent uninstall command by creating a calvevo.uninstalled marker file in the agent
 * directory and reporting success or failure to the event service. It then deletes calvevo.uuid if
 * that file exists. Failures are logged and reported as events instead of being thrown, and the
 * returned map is always empty.
 */
package com.calvevo.agent.command.uninstall;

import com.calvevo.agent.Agent;
import com.calvevo.agent.command.AgentCommand;
import com.calvevo.agent.config.AgentDirectory;
import com.calvevo.agent.core.exception.AgentException;
import com.calvevo.agent.core.metric2.UninstallFailedEvent;
import com.calvevo.agent.core.metric2.UninstallSuccessEvent;
import com.calvevo.agent.service.AgentServices;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UninstallCommand extends AgentCommand {
    public UninstallCommand() {
        super("AgentUninstall");
    }

    @Override
    public Map<String, Object> execute(String commandId, Map<String, Object> args) throws AgentException {
        Map<String, Object> ret = new HashMap<String, Object>();

        // A missing "eventId" argument does not fail here: String.valueOf(null) gives the text
        // "null", and that text goes into the reported event.
        String eventId = String.valueOf(args.get("eventId"));
        File agentDir = AgentDirectory.getDirectory();
        // With no agent directory there is nowhere to put either file, so the failure is reported
        // and the method returns before touching the marker or the uuid file.
        if (agentDir == null) {
            String err = "Uninstall failed, No Calvevo agent directory";
            Agent.logger.warning(err);
            AgentServices.getEventService().report(commandId, new UninstallFailedEvent(eventId, err));
            return ret;
        }

        File f = new File(agentDir, "calvevo.uninstalled");
        try {
            // createNewFile returns false without throwing when the marker already exists, so
            // repeating the uninstall still reports success.
            f.createNewFile();
            AgentServices.getEventService().report(commandId, new UninstallSuccessEvent(eventId));
        } catch (IOException ex) {
            String err = "Failed to write file " + f.getAbsolutePath();
            AgentServices.getEventService().report(commandId, new UninstallFailedEvent(eventId, err));
            Agent.logger.error("Uninstall failed,  " + err, ex);
        }

        // This step runs whether or not the marker write succeeded. Only exceptions are logged; a
        // false result from delete is ignored.
        File uuidf = new File(agentDir, "calvevo.uuid");
        try {
            if (uuidf.exists()) {
                uuidf.delete();
            }
        } catch (Exception ex) {
            Agent.logger.error("Failed to delete calvevo.uuid", ex);
        }

        return ret;
    }
}
