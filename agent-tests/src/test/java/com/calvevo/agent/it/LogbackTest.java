package com.calvevo.agent.it;

import app.LogbackApp;
import org.junit.Test;

/** 080 (logback 1.2.3): the %A and %R conversion words and the action's ids in the log line. */
public class LogbackTest {
    @Test
    public void lineCarriesActionIds() throws Exception {
        String output = LogTests.agent().libs("logback-classic-1.2.3", "logback-core-1.2.3", "slf4j-api-1.7.25").run(LogbackApp.class);
        LogTests.assertIds(output, "[NBS.APPID:] ");
    }
}
