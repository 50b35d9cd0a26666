/*
 * Instruments Axis2 client calls. Before each execute runs the real operation, it names the traced
 * call as an external metric, built from the target address and the operation name. It then hands
 * control to the original method. executeImpl is traced with no extra naming.
 */
package org.apache.axis2.client;

import com.zenbevex.agent.plugin.axis2.Axis2Utils;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.axis2.context.OperationContext;
import org.apache.axis2.context.ServiceContext;

/**
 * Matches subclasses. Their getOptions supplies the target address that execute reads.
 */
@Inspect(type = MatchType.BaseClass)
public abstract class OperationClient {

    protected ServiceContext sc;

    @Trace(dispatcher = true)
    public void execute(boolean block) {
        // Any exception while naming is swallowed, so the original call below still runs.
        try {
            final String opName = Axis2Utils.getOperationName(this);

            final String uri = getOptions().getTo().getAddress();
            if (uri != null) {
                StringBuilder uriB = new StringBuilder();
                String host = "http://UnknownHost/";
                if (uri.contains("//")) {
                    host = uri.substring(0, uri.indexOf("/", uri.indexOf("//") + 2) +1);
                }
                uriB.append(host);
              String appName = uri;
              String lastStr = "";
              if (appName.endsWith("/")) {
                appName =
                    appName.substring(0, appName.length() - 1);
              }

              // last path segment, taken after the trailing slash is stripped
              int lastIndex = appName.lastIndexOf("/");
              if (lastIndex != -1) {
                lastStr = appName.substring(lastIndex + 1);
              }

                String opNameTmp = "";
                if (opName != null && opName.contains(":")) {
                    opNameTmp = opName.substring(opName.lastIndexOf(":"), opName.length()-1);
                } else {
                    opNameTmp = new String(opName);
                }
                uriB.append(lastStr).append(".").append(opNameTmp);
                CalveVo.getAgent().getTracedMethod().setMetricNameWithURI(appName, new String[]{"External", uriB.toString().replaceAll("/", "%2F"), "Axis2"});
            }
        } catch (Exception e) {
            // ignore.
        }

        Inspecter.callOriginal();
    }

    @Trace
    public void executeImpl(boolean block) {
        Inspecter.callOriginal();
    }

    public abstract Options getOptions();

    public abstract OperationContext getOperationContext();

}
