/*
 * Appends the application id of the current Action, read through AgentProxy, to each formatted log
 * event behind a fixed prefix. Log4j finds it by its Plugin annotation and the conversion key A,
 * builds it through the static newInstance factory, and then calls format, which looks the id up
 * afresh for every event.
 */
package org.apache.logging.log4j.core.pattern;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;

@Plugin(name = "ApplicationIdConverter", category = "Converter")
@ConverterKeys({"A"})
public class ApplicationIdConverter extends LogEventPatternConverter {

    /**
     * Constructor.
     * @param name name of the converter
     * @param style style of the converter
     */
    protected ApplicationIdConverter(final String name, final String style) {
        super(name, style);
    }

    public static ApplicationIdConverter newInstance(final String[] options) {
        // The options array is ignored, so every use in a pattern gets the same fixed name and
        // style.
        return new ApplicationIdConverter("ApplicationID", "ApplicationID");
    }

    /**
     * {@inheritDoc}
     */
    public void format(LogEvent event, StringBuilder toAppendTo) {
        toAppendTo.append("NBS.APPID:").append(getApplicationId());
    }

    private static String getApplicationId() {
        Action action = AgentProxy.getAgent().getAction(false);
        if (null == action) {
            return "N/A";
        } else {
            String appId = ((com.calvevo.api.agent.Action) action).getApplicationId();

            // A missing Action, a null id or the value "0" all print as N/A, so the prefix is
            // never followed by an empty value.
            if (appId == null || appId.equals("0")) {
                appId = "N/A";
            }

            return appId;
        }

    }

}
