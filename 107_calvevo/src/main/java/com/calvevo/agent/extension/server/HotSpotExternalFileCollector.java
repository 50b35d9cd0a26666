/*
 * Turns the agent's hot-spot configuration, a JSON array of class entries each with method names,
 * into one hot-spot extension file per class and serves those files per application. configChanged
 * rebuilds and replaces the application's whole list. collect returns the list only when the
 * custom suffix is requested.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.core.listener.AgentEventListener;
import com.calvevo.agent.extension.ExtensionCollector;
import com.calvevo.agent.extension.ExternalFile;
import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.libs.com.alibaba.fastjson.JSON;
import com.calvevo.agent.libs.com.alibaba.fastjson.JSONArray;
import com.calvevo.agent.libs.com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HotSpotExternalFileCollector implements AgentEventListener, ExtensionCollector {
    private ConcurrentHashMap<String, List<ExternalFile>> extensionFiles = new ConcurrentHashMap<String, List<ExternalFile>>();
    public HotSpotExternalFileCollector() {
    }

    @Override
    public Collection<ExternalFile> collect(String appName, List<String> suffixes) {
        if(!suffixes.contains(".custom")) {
            return null;
        }
        return extensionFiles.get(appName);
    }

    @Override
    public void configChanged(String appName, AgentConfig newConfig) {
        String config = newConfig.getHotSpotConfig();
        if(config == null) {
            return;
        }
        // One timestamp covers the whole batch, so the file names differ only by index, for
        // example 42_0.hotspot and 42_1.hotspot.
        long ctime = System.currentTimeMillis();
        List<ExternalFile> files = new ArrayList<ExternalFile>();
        JSONArray array = JSON.parseArray(config);
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = (JSONObject)array.get(i);
            // String.valueOf turns a missing class entry into the text null instead of failing
            // here.
            String clazz = String.valueOf(object.get("class"));
            JSONArray methods = (JSONArray)object.get("method");

            ServerExtensionBean bean = new ServerExtensionBean();
            bean.setInjectType(InjectType.HOTSPOT);
            ServerExtensionBean.ClassName className = new ServerExtensionBean.ClassName();
            className.setName(clazz);
            // Only the exact class is matched, not its subclasses, and these beans neither name
            // actions nor start them.
            className.setIncludeSubclasses(false);
            bean.setClassName(className);
            bean.getOptions().setNamingAction(false);
            bean.getOptions().setActionStartPoint(false);

            List<ServerExtensionBean.Method> methodList = new ArrayList<ServerExtensionBean.Method>();
            // Each method entry is cast to a string and becomes a method that has only a name,
            // with no parameters to narrow the match.
            for(Object method : methods) {
                ServerExtensionBean.Method means = new ServerExtensionBean.Method();
                means.setName((String)method);
                methodList.add(means);
            }
            bean.setMethods(methodList);
            // A non-empty metric prefix on the bean takes precedence over the Custom or Java
            // default chosen during conversion.
            bean.setMetricPrefix("HotSpot");
            String xmlName = ctime + "_" + i + ".hotspot";
            bean.setName(xmlName);
            ServerExternalFile file = new ServerExternalFile(appName, xmlName, bean, System.currentTimeMillis());
            files.add(file);
        }
        extensionFiles.put(appName, files);
    }
}
