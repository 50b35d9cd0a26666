/*
 * Passes an "UploadFile" command's id and raw argument map straight to the upload service's file
 * upload and returns an empty map.
 */
package com.calvevo.agent.command.upload;

import com.calvevo.agent.command.AgentCommand;
import com.calvevo.agent.core.exception.AgentException;
import com.calvevo.agent.service.AgentServices;

import java.util.HashMap;
import java.util.Map;

public class UploadFileCommand extends AgentCommand {
    public UploadFileCommand() {
        super("UploadFile");
    }

    @Override
    public Map<String, Object> execute(String commandId, Map<String, Object> args) throws AgentException {
        Map<String, Object> ret = new HashMap<String, Object>();
        AgentServices.getUploadService().uploadFiles(commandId, args);
        // The returned map carries nothing about how the upload went.
        return ret;
    }
}
