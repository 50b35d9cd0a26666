package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.Log4j2App;
import org.junit.Test;

/**
 * 066 (log4j 2.0.2), 191 and 192 (log4j 2.17.2): the %A and %R converters registered, the
 * action's ids in the log line, and an error logged on the action.
 */
public class Log4j2Test {
    @Test
    public void log4j_2_0_2() throws Exception {
        AgentRun agent = LogTests.agent().libs("log4j-api-2.0.2", "log4j-core-2.0.2");
        String output = agent.run(Log4j2App.class);
        assertThat(agent.log(), containsString("INSPECT_INSPECTED: module calvevo-066-com wove org.apache.logging.log4j.core.config.plugins.util.PluginManager.decode("));
        // 191 (built for 2.17.2) calls PluginCache.getCategory(String) returning a Map, which 2.0.2 lacks: it is left out
        // whole, with its SimpleMessage prefix
        assertThat(agent.log(), containsString("module calvevo-191-log4j does not apply to class loader jdk.internal.loader.ClassLoaders$AppClassLoader"));
        assertThat(agent.log(), containsString(": method org.apache.logging.log4j.core.config.plugins.processor.PluginCache.getCategory(Ljava/lang/String;)Ljava/util/Map; is missing"));
        LogTests.assertIds(output, null);
        assertThat(output, containsString("action TaskAction/Java/Logging error=null root errors=[java.lang.IllegalStateException: broken]"));
    }

    @Test
    public void log4j_2_17_2() throws Exception {
        AgentRun agent = LogTests.agent().libs("log4j-api-2.17.2", "log4j-core-2.17.2");
        String output = agent.run(Log4j2App.class);
        assertThat(agent.log(), containsString("INSPECT_INSPECTED: module calvevo-191-log4j wove org.apache.logging.log4j.core.config.plugins.processor.PluginCache.loadCacheFiles("));
        LogTests.assertIds(output, null);
        assertThat(output, containsString("action TaskAction/Java/Logging error=null root errors=[java.lang.IllegalStateException: broken]"));
    }
}
