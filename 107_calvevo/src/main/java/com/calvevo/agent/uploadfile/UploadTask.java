/*
 * Runs a batch of uploads. The subclass turns request parameters into items, and run sends each
 * item, its encoded header followed by its content stream, to the file uploader service. A failed
 * item is logged and reported as an event without stopping the rest. Afterwards each opened stream
 * is closed and each item released.
 */
package com.calvevo.agent.uploadfile;

import com.calvevo.agent.Agent;
import com.calvevo.agent.core.metric2.FileNotFoundEvent;
import com.calvevo.agent.core.metric2.UploadFailedEvent;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.uploadfile.exception.UploadException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.List;
import java.util.Map;

public abstract class UploadTask implements Runnable {
    protected final String appName;
    protected final List<UploadItem> items;

    protected UploadTask(String appName, Map<String, Object> params) {
        this.appName = appName;
        // createItems runs from this constructor, before any subclass field initializers, so
        // implementations may use appName and params but not their own fields.
        this.items = createItems(params);

    }

    public abstract List<UploadItem> createItems(Map<String, Object> params);

    @Override
    public final void run() {
        for (UploadItem item : items) {
            InputStream inputStream = null;
            try {
                inputStream = buildStream(item);
                // 调用agent接口进行文件上传操作。
                AgentServices.getFileUploader().upload(item.getFileId(), inputStream);

                if (Agent.logger.isDebugEnabled()) {
                    Agent.logger.debug("Upload file {}({}) success", item.getEntryName(), item.getPath());
                }
            } catch (UploadException e) {
                Agent.logger.debug(e.getMessage());
                AgentServices.getEventReporter().report(appName, new FileNotFoundEvent(item.getFileId(), e.getMessage()));
            } catch (IOException e) {
                String desc = "Upload file " + item.getEntryName() + "(" + item.getPath() + ") failed, cause: " + e.getMessage();
                Agent.logger.error(desc, e);
                AgentServices.getEventReporter().report(appName, new UploadFailedEvent(item.getFileId(), desc));
            } catch (Throwable e) {
                String desc = "Upload file " + item.getEntryName() + "(" + item.getPath() + ") failed, cause: " + e.getMessage();
                Agent.logger.error(desc, e);
                AgentServices.getEventReporter().report(appName, new UploadFailedEvent(item.getFileId(), desc));
            } finally {
                // inputStream stays null when buildStream threw, so only release runs; release
                // errors are logged and never stop the loop.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                try {
                    item.release();
                } catch (Exception e) {
                    Agent.logger.warn("Failed to clear resource.", e);
                }
            }
        }
    }

    public InputStream buildStream(UploadItem item) throws UploadException, IOException {
        // The header bytes are encoded before openStream is called, and the content is read only
        // after them.
        return new SequenceInputStream(new ByteArrayInputStream(item.toPayload().encode()), item.openStream());
    }

}
