/*
 * Turns the JSON array under the files parameter into upload items, choosing each item's type from
 * its path.
 */
package com.calvevo.agent.uploadfile;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileUploadTask extends UploadTask {

    public FileUploadTask(String appName, Map<String, Object> params) {
        super(appName,params);
    }

    @Override
    public List<UploadItem> createItems(Map<String, Object> params) {
        List<UploadItem> itemList = new ArrayList<UploadItem>();

        Object objectView = params.get("files");
        if (objectView == null) {
            Agent.logger.warning("Failed to find files in ClassFileUploadCommand");
            return new ArrayList<UploadItem>();
        }

        List<CommonFileItem> files = JSON.parseArray(String.valueOf(objectView), CommonFileItem.class);
        // A null or empty parse result yields an empty list.
        if (files != null && files.size() > 0) {
            for (CommonFileItem info : files) {
                UploadItem item;
                // A path containing !/ names an entry inside an archive, such as
                // /opt/app.jar!/conf/a.xml; any other path is read as a plain file.
                if (info.getPath().contains("!/")) {
                    item = new JarEntryFileItem(appName,info.getFileId(), info.getPath());
                } else {
                    item = new RegularFileItem(appName,info.getFileId(), info.getPath());
                }
                itemList.add(item);
            }
        }

        return itemList;
    }
}
