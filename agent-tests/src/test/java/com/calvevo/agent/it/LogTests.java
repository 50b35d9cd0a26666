package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

/** What the log tests share: a run with {@code log_tracking} on, and the lines it must print. */
final class LogTests {
    private LogTests() {
    }

    static AgentRun agent() throws Exception {
        return new AgentRun().settings("license_key=test-key", "app_name=Log Test", "host=127.0.0.1", "port=9",
                "log_tracking=true");
    }

    /**
     * A line outside an action has no ids; inside, the %R converter writes the action's guid and the
     * message carries the module's prefix ({@code prefix} then the guid), when the module adds one.
     */
    static void assertIds(String output, String prefix) {
        assertThat(output, containsString("pattern A=NBS.APPID:N/A R=NBS.REQUEST_GUID:N/A: outside\n"));
        String guid = output.replaceAll("(?s).*\nids guid=(\\w+) .*", "$1");
        assertThat(output, containsString("pattern A=NBS.APPID:N/A R=NBS.REQUEST_GUID:" + guid + ": "
                + (prefix == null ? "" : prefix + "[NBS.REQUEST_GUID:" + guid + "]") + "inside\n"));
    }
}
