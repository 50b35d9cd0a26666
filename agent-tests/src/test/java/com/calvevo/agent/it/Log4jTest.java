package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.Log4jApp;
import org.junit.Test;

/** 189 and 190 (log4j 1.2.17): the action's ids in the log line, and an error logged on the action. */
public class Log4jTest {
    @Test
    public void lineCarriesActionIdsAndErrorIsRecorded() throws Exception {
        String output = LogTests.agent().libs("log4j-1.2.17").run(Log4jApp.class);
        LogTests.assertIds(output, "[NBS.APPID:]");
        assertThat(output, containsString("action TaskAction/Java/Logging error=null root errors=[java.lang.IllegalStateException: broken]"));
    }
}
