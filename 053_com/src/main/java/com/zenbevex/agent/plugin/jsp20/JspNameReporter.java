/*
 * Converts the class of a compiled JSP into a page-style name and reports it as both the current
 * action name and the traced method's metric name. Classes under the org.apache.jsp. prefix become
 * a slash path. Any other class keeps only its simple name. In both cases a trailing _jsp becomes
 * .jsp. Any exception is logged at debug level and swallowed, so reporting never fails the caller.
 */
package com.zenbevex.agent.plugin.jsp20;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.CalveVo;

import java.util.regex.Pattern;

public class JspNameReporter {
    public static final String JSP_TYPE = "JSP";
    public static final String JSP_PACKAGE_PREFIX = "org.apache.jsp.";
    public static final Pattern JSP_SUFFIX_PATTERN = Pattern.compile("_jsp$");
    public static final Pattern WEB_INF_PATTERN = Pattern.compile("WEB_002dINF");

    // Turns a generated JSP class name back into its page path and names the action and metric after it.
    public static void reportJspName(Class<?> sourceJspClass, TracedMethod tracedMethod)
    {
        try{
            String className = sourceJspClass.getName();

            if (className.startsWith(JSP_PACKAGE_PREFIX))
            {
                className = className.substring(JSP_PACKAGE_PREFIX.length());

                className = className.replace('.', '/');

                // Example: org.apache.jsp.WEB_002dINF.views.home_jsp becomes
                // WEB_002dINF/views/home_jsp, then WEB-INF/views/home_jsp. Only the first match is
                // replaced.
                className = WEB_INF_PATTERN.matcher(className).replaceFirst("WEB-INF");
            } else
            {
                int lastDotIndex = className.lastIndexOf('.');
                // A value of 0 or -1 means there is no package part to strip, so the name stays
                // whole.
                if (lastDotIndex > 0)
                {
                    className = className.substring(lastDotIndex + 1);
                }

            }

            // The $ anchor rewrites only a final _jsp, so home_jsp becomes home.jsp, while
            // my_jsp_page is left unchanged.
            className = JSP_SUFFIX_PATTERN.matcher(className).replaceAll(".jsp");

            AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.JSP, false,JSP_TYPE, className);
            tracedMethod.setMetricName(JSP_TYPE, "NULL", className);
        }catch(Exception e)
        {
            CalveVo.getAgent().getLogger().debug("An error occurred formatting a jsp name : {}",e);
        }
    }
}
