/*
 * Sets the agent's application name and action name for a request from servlet, filter and context
 * settings, each step falling back to the next only when it finds no non-empty value. The
 * application name is looked for in this order: the servlet or filter init parameter
 * APPLICATION_NAME_PARAM, the same parameter in the context's init parameters, the context's
 * display name, and then its context path. Each of these sources is passed on with its own
 * ApplicationNamePriority. The action name comes from the servlet or filter name, with a per-page
 * name for JSP requests, or else from the simple class name. Every application-naming method first
 * checks that auto app naming is enabled on the current action, while the action-naming methods do
 * not.
 */
package com.zenbevex.inspect.plugin.servlet24;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ApplicationNamePriority;
import com.calvevo.api.agent.CalveVo;

import java.lang.reflect.Method;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Derives application and action names from servlet, filter and context configuration.
 */
public class ApplicationNaming {

    /**
     * The single instance only carries the reflected getContextPath method, which is looked up
     * once when the class loads and is shared by the static methods.
     */
    private static final ApplicationNaming INSTANCE = new ApplicationNaming();

    /** Constant <code>APPLICATION_NAME_PARAM="com.calvevo.agent.APPLICATION_NAME"</code> */
    public static final String APPLICATION_NAME_PARAM = "com.calvevo.agent.APPLICATION_NAME";
    /**
     * Type labels passed along with action names that come from servlets and filters.
     */
    private static final String SERVLET_TYPE = "Servlet";
    private static final String FILTER_TYPE = "Filter";

    
    private static final boolean DEFAULT_ENABLED = false;

    /**
     * Stays null when the lookup in the constructor throws; nameFromServletContext then has no
     * context-path fallback.
     */
    private Method contextPathMethod;

    /**
     * Private, so INSTANCE is the only object; if the reflective lookup fails the exception is
     * swallowed and contextPathMethod stays null.
     */
    private ApplicationNaming() {
        try {
            this.contextPathMethod = ServletContext.class.getMethod("getContextPath");
        } catch (Exception e) {
        }
    }

    /**
     * Entry point for naming the application from a servlet. It stops at the first source that
     * sets a name: the servlet init parameter, then the context init parameter, then the context
     * name or path. A null config or disabled auto naming sets nothing.
     */
    public static void nameFromServletConfig(ServletConfig servletConfig) {
        if (servletConfig == null) {
            return;
        }
        
		if(!AgentProxy.getAgent().getAction().isAutoAppNamingEnabled()) 
		{
			return ;
		}

        if (!applyServletInitParameter(servletConfig)) {
            if (!applyContextInitParameter(servletConfig.getServletContext())) {
                nameFromServletContext(servletConfig.getServletContext());
            }
        }
    }

    /**
     * Last resort for the application name. It uses the context's display name when that is
     * non-empty, and otherwise reads the context path through reflection.
     */
    private static void nameFromServletContext(ServletContext servletContext) {
		
		if(!AgentProxy.getAgent().getAction().isAutoAppNamingEnabled()) 
		{
			return ;
		}
        String name = servletContext.getServletContextName();
        if (name != null && !name.isEmpty()) {
            CalveVo.getAgent().getLogger().debug("Setting application name using servlet context name parameter: {}", name);
            AgentProxy.getAgent().getAction().setApplicationName(ApplicationNamePriority.CONTEXT_NAME, name);
        } else if (INSTANCE.contextPathMethod != null) {
            try {
                // The path is passed on without an emptiness check. Any failure of the reflective
                // call is logged at debug and leaves the application name unchanged.
                name = (String) INSTANCE.contextPathMethod.invoke(servletContext);
                CalveVo.getAgent().getLogger().debug("Setting application name using servlet context path parameter: {}", name);
                AgentProxy.getAgent().getAction().setApplicationName(ApplicationNamePriority.CONTEXT_PATH, name);
            } catch (Exception e) {
                CalveVo.getAgent().getLogger().debug(e, "Unable to set app name");
            }
        }
    }

    /**
     * Filter counterpart of nameFromServletConfig, with the filter's init parameter as the first
     * source tried.
     */
    public static void nameFromFilterConfig(FilterConfig filterConfig) {
        if (filterConfig == null) {
            return;
        }

		if(!AgentProxy.getAgent().getAction().isAutoAppNamingEnabled()) 
		{
			return ;
		}       
		
        if (!applyFilterInitParameter(filterConfig)) {
            if (!applyContextInitParameter(filterConfig.getServletContext())) {
                nameFromServletContext(filterConfig.getServletContext());
            }
        }
    }

    /**
     * Names the action from the configured servlet name. If that name is null or empty, it falls
     * back to the servlet's simple class name, e.g. MyServlet for com.example.MyServlet.
     */
    public static void nameActionFromServlet(ServletConfig servletConfig, Servlet servlet, ServletRequest servletRequest) {
        if (servletConfig == null) {
            return;
        }

        if (applyServletNameAction(servletConfig, servlet, servletRequest)) {
            return;
        }

        String className = servlet.getClass().getSimpleName();
        setServletClassActionName(className);
    }

    /**
     * Names the action from the configured filter name, or from the filter's simple class name
     * when that name is null or empty.
     */
    public static void nameActionFromFilter(FilterConfig filterConfig, Filter filter) {
        if (filterConfig == null) {
            return;
        }

        if (applyFilterNameAction(filterConfig)) {
            return;
        }

        String className = filter.getClass().getSimpleName();
        setFilterClassActionName(className);
    }

    /**
     * Returns true only when it set a name, which tells the caller to skip the lower-priority
     * sources.
     */
    private static boolean applyServletInitParameter(ServletConfig servletConfig) {
		if(!AgentProxy.getAgent().getAction().isAutoAppNamingEnabled()) 
		{
			return false;
		} 
		
        String appNameParam = servletConfig.getInitParameter(APPLICATION_NAME_PARAM);
        if (appNameParam != null && !appNameParam.isEmpty()) {
            CalveVo.getAgent().getLogger().debug("Setting application name using servlet init parameter: {}", appNameParam);
            AgentProxy.getAgent().getAction().setApplicationName(ApplicationNamePriority.SERVLET_INIT_PARAM, appNameParam);
            return true;
        }
        return false;
    }

    private static boolean applyFilterInitParameter(FilterConfig filterConfig) {
		if(!AgentProxy.getAgent().getAction().isAutoAppNamingEnabled()) 
		{
			return false;
		} 
        String appNameParam = filterConfig.getInitParameter(APPLICATION_NAME_PARAM);
        if (appNameParam != null && !appNameParam.isEmpty()) {
            CalveVo.getAgent().getLogger().debug("Setting application name using filter init parameter: {}", appNameParam);
            AgentProxy.getAgent().getAction().setApplicationName(ApplicationNamePriority.FILTER_INIT_PARAM, appNameParam);
            return true;
        }
        return false;
    }

    /**
     * Reads APPLICATION_NAME_PARAM from the context-wide init parameters, so one value covers
     * every servlet and filter in the web application.
     */
    private static boolean applyContextInitParameter(ServletContext servletContext) {
		if(!AgentProxy.getAgent().getAction().isAutoAppNamingEnabled()) 
		{
			return false;
		}
		
        String appNameParam = servletContext.getInitParameter(APPLICATION_NAME_PARAM);
        if (appNameParam != null && !appNameParam.isEmpty()) {
            CalveVo.getAgent().getLogger().debug("Setting application name using servlet context init parameter: {}", appNameParam);
            AgentProxy.getAgent().getAction().setApplicationName(ApplicationNamePriority.CONTEXT_PARAM, appNameParam);
            return true;
        }
        return false;
    }

    /**
     * Returns false only for a null or empty servlet name. Any other name sets an action and
     * returns true, using either the JSP page name or the normalized servlet name.
     */
    private static boolean applyServletNameAction(ServletConfig servletConfig, Servlet servlet, ServletRequest servletRequest) {
        String servletName = servletConfig.getServletName();
        if (servletName != null && !servletName.isEmpty()) {
            servletName = normalizeServletName(servletName, servlet);
            
            // For JSP requests, the actual servlet name is always "jsp". This makes the transaction/metric name less than
            // helpful. Checking for this case and isolating the JSP name reduces the number of transactions being
            // aggregated into the "jsp" transaction.
            if ("jsp".equals(servletName) && servletRequest instanceof HttpServletRequest) {
                // Keeps only the last path segment. /app/pages/index.jsp gives index.jsp, while
                // /app/ leaves an empty string, so the action falls through to being named jsp.
                String jspName = ((HttpServletRequest) servletRequest).getRequestURI();
                if (jspName != null) {
                    if (jspName.contains("/")) {
                        jspName = jspName.substring(jspName.lastIndexOf("/") + 1);
                    }
                    if (!jspName.isEmpty() && !jspName.startsWith("/")) {
                        CalveVo.getAgent().getLogger().debug("Setting action name using jsp servlet name with uri: {}", jspName);
                        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.JSP, false,  "JSP",jspName);
                        return true;
                    }
                }
            }
            
            CalveVo.getAgent().getLogger().debug("Setting action name using servlet name: {}", servletName);
            AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, false,  SERVLET_TYPE, servletName);
            return true;
        }
        return false;
    }

    /**
     * A name such as com.example.MyServlet or com.example.MyServlet-1 begins with the class's full
     * name and becomes MyServlet; any other name is returned unchanged.
     */
    private static String normalizeServletName(String servletName, Servlet servlet) {
        // Some packaging applications will use the class name for the servlet name when using <servlet-class>. If that
        // is the case, the simple class name is used instead.
        if (servletName.startsWith(servlet.getClass().getName())) {
            String replacement = servlet.getClass().getSimpleName();
            CalveVo.getAgent().getLogger().debug("Normalizing servlet name from \"{}\" to \"{}\"", servletName, replacement);
            return replacement;
        }
        return servletName;
    }

    /**
     * Returns true after setting the action from a non-empty filter name. Unlike the servlet path,
     * there is no normalization and no JSP case.
     */
    private static boolean applyFilterNameAction(FilterConfig filterConfig) {
        String filterName = filterConfig.getFilterName();
        if (filterName != null && !filterName.isEmpty()) {
            CalveVo.getAgent().getLogger().debug("Setting action name using filter name: {}", filterName);
            AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FILTER_NAME, false,  FILTER_TYPE,filterName);
            return true;
        }
        return false;
    }

    /**
     * Fallback used when the servlet has no usable configured name; it keeps the SERVLET_NAME
     * priority.
     */
    private static void setServletClassActionName(String className) {
        CalveVo.getAgent().getLogger().debug("Setting action name using servlet class name: {}", className);
        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, false,  SERVLET_TYPE,className);
    }

    private static void setFilterClassActionName(String className) {
        CalveVo.getAgent().getLogger().debug("Setting action name using filter class name: {}", className);
        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FILTER_NAME, false, FILTER_TYPE,className);
    }


}
