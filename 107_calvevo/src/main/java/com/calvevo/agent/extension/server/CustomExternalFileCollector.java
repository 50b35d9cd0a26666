/*
 * Turns custom function rules from the agent configuration into server extension files for each
 * application. On each configuration change it parses the rules and loads the optional data-item
 * and APM data rules. It builds naming formats for beans that ask for action naming, then renames
 * and tags the beans as server injections and wraps them in files. The new list replaces the old
 * one in a concurrent map keyed by application name, which collect reads.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.config.bean.DataItemConfig;
import com.calvevo.agent.core.listener.AgentEventListener;
import com.calvevo.agent.extension.ExtensionCollector;
import com.calvevo.agent.extension.ExternalFile;
import com.calvevo.agent.extension.server.bean.APMDataRule;
import com.calvevo.agent.extension.server.bean.ServerExtensionBean;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.libs.com.alibaba.fastjson.JSON;
import com.calvevo.agent.libs.com.alibaba.fastjson.JSONObject;
import com.calvevo.agent.libs.com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CustomExternalFileCollector  implements AgentEventListener, ExtensionCollector {
    /**
     * Maps each application name to its latest file list. Each configChanged call replaces the
     * whole list for that name, and an application that was never configured gets null from
     * collect.
     */
    private ConcurrentHashMap<String, List<ExternalFile>> extensionFiles = new ConcurrentHashMap<String, List<ExternalFile>>();
    @Override
    public Collection<ExternalFile> collect(String appName, List<String> suffixes) {
        // Only requests whose suffixes include the custom suffix get files. Any other request gets
        // null rather than an empty collection.
        if(!suffixes.contains(".custom")) {
            return null;
        }
        return extensionFiles.get(appName);
    }

    @Override
    public void configChanged(String appName, AgentConfig newConfig) {
		// If function rules are disabled, or the rules property is absent or parses to null, the
		// method returns early and the files already stored for this application stay in place.
		if (!newConfig.isFunctionRulesEnabled()) {
			return;
		}
        String customRuleJsons = (String) newConfig.getProperty("function.rules");
        if(customRuleJsons == null)
        {
            return;
        }
        List<ServerExtensionBean> beanList = JSON.parseArray(customRuleJsons, ServerExtensionBean.class);
        if(beanList == null)
        {
            return;
        }
        // Starts as an empty list, so a missing, empty or unparsable data-rule property leaves the
        // lookups with nothing to match; a parse error is only logged.
        List<DataItemConfig> tmpdataItemConfigList = new ArrayList<DataItemConfig>();
        String dataItems = (String)newConfig.getProperty("data.rules");
        if(!Strings.isNullOrEmpty(dataItems)){
            try {
                tmpdataItemConfigList = JSONObject.parseArray(dataItems, DataItemConfig.class);
            } catch (Exception e) {
                Agent.logger.warn("Parse dataItem config failed ,with exception {}", e);
            }
        }

        String configs = (String) newConfig.getProperty("apm_data.rules");
        List<APMDataRule>  tmpactiveSamplingList = new ArrayList<APMDataRule>();
        if(!Strings.isNullOrEmpty(configs)){
            try {
                tmpactiveSamplingList = JSONObject.parseArray(configs, APMDataRule.class);
            } catch (Exception e) {
                Agent.logger.warn("Parse apmDataRule config failed ,with exception {}", e);
            }
        }

        // Naming formats are computed here, before the attribute-clearing branch below, so they
        // still name attributes even when attribute collection is off.
        for (ServerExtensionBean bean : beanList) {
            if (bean.getOptions().isNamingAction()) {
                settingBeanNamingFormat( tmpdataItemConfigList, tmpactiveSamplingList, bean);
            }
        }
        List<ExternalFile> files = new ArrayList<ExternalFile>(beanList.size());
        if (newConfig.isAttributeCollectionEnabled()) {
            for (int i = 0; i < beanList.size(); i++) {
                ServerExtensionBean bean = beanList.get(i);
                // The file name joins the bean's mtime and its index. For example, mtime 42 at
                // index 0 gives 42_0.server, so beans with the same mtime still get distinct
                // names.
                String xmlName = bean.getMtime() + "_" + i + ".server";
                bean.setName(xmlName);
                bean.setPriority(2);
                bean.setInjectType(InjectType.SERVER);
                files.add(new ServerExternalFile(appName, xmlName, bean));
            }
        } else {
            for (int i = 0; i < beanList.size(); i++) {
                ServerExtensionBean bean = beanList.get(i);
                String xmlName = bean.getMtime() + "_" + i + ".server";
                bean.setName(xmlName);
                bean.setPriority(2);
                bean.setInjectType(InjectType.SERVER);

                if(bean.getMethods() != null){
                    for (ServerExtensionBean.Method method : bean.getMethods()) {
                    if(method != null){
                        List<ServerExtensionBean.Method.Type>  paramterlist = method.getParameters() ;
                        if( paramterlist != null ){
                            for(ServerExtensionBean.Method.Type  type : paramterlist){
                                // Clearing the attribute name, invoke chain and action-naming flag
                                // leaves no parameter marked for attribute capture in the packaged
                                // bean.
                                type.setAttributeName(null);
                                type.setInvokeChain(null);
                                type.setForActionNaming(false);
                            }
                        }
                        ServerExtensionBean.Method.Type  result = method.getReturnType();
                        if(result != null){
                            result.setAttributeName(null);
                            result.setInvokeChain(null);
                            result.setForActionNaming(false);
                        }
                    }
                    }
                    files.add(new ServerExternalFile(appName, xmlName, bean));
                }
            }
        }
        extensionFiles.put(appName, files);
    }
    /**
     * Builds one naming format for each method of the bean. Each is the base format followed by
     * query-style valueName=attribute pairs, one for each parameter or return type marked for
     * action naming whose attribute resolves to a type name. Parameters come first and the return
     * type comes last.
     */
    private void settingBeanNamingFormat(List<DataItemConfig> dataItemConfigList,List<APMDataRule>  activeSamplingList,ServerExtensionBean bean) {
        String namingFormat = bean.getOptions().getNamingFormat();
        StringBuilder sb;
        if (namingFormat == null || namingFormat.length() <= 0) {
            sb =  new StringBuilder("Custom/{className}/{methodName}");
        } else {
            sb = new StringBuilder(namingFormat);
        }
        List<ServerExtensionBean.Method> methodList = bean.getMethods();
        // Truncating back to the base length lets each method reuse the builder, because it drops
        // the pairs appended for the previous method.
        int baseLength = sb.length();
        if (methodList != null && methodList.size() > 0) {
            for(ServerExtensionBean.Method  method : methodList) {
                sb.setLength(baseLength);
                List<ServerExtensionBean.Method.Type> tlist = new ArrayList<ServerExtensionBean.Method.Type>();
                if (method.getParameters() != null && method.getParameters().size() > 0) {
                    tlist.addAll(method.getParameters());
                }
                if (method.getReturnType() != null) {
                    tlist.add(method.getReturnType());
                }
                boolean first = true;
                for (ServerExtensionBean.Method.Type type : tlist) {
                    if (type.isForActionNaming()) {
                        String attr = type.getAttributeName();
                        if (attr != null) attr = attr.trim();
                        if (attr != null) {
                            String valueName = getTypeByAttributeName(dataItemConfigList, activeSamplingList, attr);
                            // An attribute with no matching data rule is skipped without using up
                            // the leading question mark, so the next resolved pair still opens the
                            // query.
                            if (valueName == null) continue;
                            // Example: with the default format, userId resolving to uid and
                            // orderId resolving to oid, the result is
                            // Custom/{className}/{methodName}?uid=userId&oid=orderId.
                            if (first) {
                                sb.append("?");
                                first = false;
                            } else {
                                sb.append("&");
                            }
                            sb.append(valueName).append("=").append(attr);
                        }
                    }
                }
                method.setNamingFormat(sb.toString());
            }
        }
    }


    /**
     * Resolves an attribute to a type name in two steps. A data item whose value equals the
     * attribute gives its item name, and any APM data rule that lists that item name gives its own
     * name. Returns null when nothing matches.
     */
    private String getTypeByAttributeName(List<DataItemConfig> dataItemConfigList, List<APMDataRule>  activeSamplingList, String attributeName) {
        String typeName = null;
        for(DataItemConfig item : dataItemConfigList) {
            if (item.getValue().equals(attributeName)) {
                for(APMDataRule  sampling : activeSamplingList)    {
                    // The break ends only this inner loop, and scanning goes on over the remaining
                    // rules and items, so when several match, the last match wins.
                    for(String textvalue :  sampling.getData() ){
                        if (textvalue.equals(item.getName())) {
                            typeName = sampling.getName();
                            break;
                        }
                    }

                }
            }
        }
        return typeName;
    }

}
