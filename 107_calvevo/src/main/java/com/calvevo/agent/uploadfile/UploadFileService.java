package com.calvevo.agent.uploadfile;

import com.calvevo.agent.Agent;
import com.calvevo.agent.command.CommandHandler;
import com.calvevo.agent.command.upload.UploadClassCommand;
import com.calvevo.agent.command.upload.UploadFileCommand;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.core.listener.AgentEventListener;
import com.calvevo.agent.core.metric2.UploadForbiddenEvent;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;
import com.calvevo.agent.util.NamedThreadFactory;
import com.calvevo.agent.libs.com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes upload commands and runs them in the background, only for applications whose upload config
 * is enabled.
 */
public class UploadFileService extends AbstractService implements AgentEventListener {

    /**
     * Per-application enabled flag, filled by configChanged. An application with no entry yet
     * counts as disabled.
     */
    private final ConcurrentHashMap<String, Boolean> enabledApps;
    /**
     * One worker thread, so upload tasks run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Calvevo-UploadFile", true));

    public UploadFileService() {
        super(UploadFileService.class.getName());
        this.enabledApps = new ConcurrentHashMap<String, Boolean>();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void doStart() throws Exception {
        AgentServices.getConfigService().addListener(this);
        AgentServices.getCommandService().register(
                new CommandHandler[]{new UploadFileCommand(), new UploadClassCommand()});
    }

    @Override
    protected void doStop() throws Exception {
        AgentServices.getConfigService().removeListener(this);
        // shutdown lets queued tasks finish but accepts no new ones.
        executor.shutdown();
    }

    /**
     * Reports an UploadForbiddenEvent for each requested file so the requester learns it was
     * skipped.
     */
    private void reportSkippedFiles(String appName, Map<String, Object> params) {
        Object objectView = params.get("files");
        if (objectView == null) {
            return;
        }
        List<CommonFileItem> items = JSON.parseArray(String.valueOf(objectView), CommonFileItem.class);
        if (items != null && items.size() > 0) {
            for (CommonFileItem item : items) {
                AgentServices.getEventReporter().report(appName, new UploadForbiddenEvent(
                        item.getFileId(),
                        "Skip to upload file, because this application disabled upload file"
                ));
            }
        }
    }

    public void uploadFiles(String appName, Map<String, Object> params) {
        try {
            Boolean ee = enabledApps.get(appName);
            if (ee == null || !ee) {
                Agent.logger.info("Skip to upload file, because this application disabled upload file");
                reportSkippedFiles(appName, params);
                return;
            }
            FileUploadTask uploadTask = new FileUploadTask(appName, params);
            // Items are parsed here on the caller's thread, in the task constructor. Only the
            // upload itself runs on the executor.
            executor.submit(uploadTask);
        } catch (Exception e) {
            Agent.logger.error("UploadCommonFile failed {}", e);
        }

    }

    public void uploadClassFiles(String appName, Map<String, Object> params) {
        try {
            Boolean ee = enabledApps.get(appName);
            if (ee == null || !ee) {
                Agent.logger.info("Skip to upload class file, because this application disabled upload file");
                reportSkippedFiles(appName, params);
                return;
            }
            ClassUploadTask uploadTask = new ClassUploadTask(appName, params);
            executor.submit(uploadTask);
        } catch (Exception e) {
            Agent.logger.error("uploadClassFile failed e : {}", e);
        }
    }

    @Override
    public void configChanged(String appName, AgentConfig newAppConfig) {
        // Each config change overwrites the flag for that application.
        enabledApps.put(appName, newAppConfig.getUploadFileConfig().isEnabled());
    }
}
