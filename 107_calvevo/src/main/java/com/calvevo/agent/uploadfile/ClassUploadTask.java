/*
 * Turns the JSON array under the classes parameter into one class-resource item per entry, passing
 * on each entry's file id, path and class loader name.
 */
package com.calvevo.agent.uploadfile;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassUploadTask extends UploadTask {

    public ClassUploadTask(String appName, Map<String, Object> params) {
        super(appName, params);
    }

    @Override
    public List<UploadItem> createItems(Map<String, Object> params) {
        List<UploadItem> itemList = new ArrayList<UploadItem>();

        // A missing key yields an empty list with a warning; a JSON null parses to null and also
        // yields an empty list.
        Object objectView = params.get("classes");
        if (objectView == null) {
            Agent.logger.warning("Failed to find classes in ClassFileUploadCommand");
            return new ArrayList<UploadItem>();
        }

        List<CommonFileItem> files = JSON.parseArray(String.valueOf(objectView), CommonFileItem.class);
        if (files != null) {
            for (CommonFileItem info : files) {
                itemList.add(new ClassResourceItem(appName, info.getFileId(), info.getPath(), info.getClassloader()));
            }
        }

        return itemList;
    }
}
