package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;

/**
 * Requests to an embedded Tomcat with action naming rules, data-item rules, ignored
 * parameters and user-info rules set; what each action is named and what its trace record carries.
 */
public class ActionRulesTest {
    private static String first;
    private static String second;
    private static String third;
    private static String log;

    @BeforeClass
    public static void run() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Action Rules Test",
                "agent_log_level=debug", "host=127.0.0.1", "port=9",
                "action_naming.rules=[{\"name\":\"bad\",\"match\":{\"method\":0,\"match\":5,\"value\":\"[unclosed\"},\"naming\":{\"uri\":\"2\"}},"
                        + "{\"name\":\"orders\",\"match\":{\"method\":1,\"match\":2,\"value\":\"/shop/orders\","
                        + "\"params\":[{\"type\":1,\"name\":\"tab\",\"match\":1,\"value\":\"x\"}]},\"naming\":{\"uri\":\"2\",\"method\":\"true\"}}]",
                "ignored_params=password",
                "data_item.rules={\"requestHeader\":[\"X-Tenant\"],\"postParam\":[\"item\"]}",
                "user_info.rules={\"list\":[{\"type\":3,\"value\":\"X-User\"},"
                        + "{\"type\":2,\"value\":\"sid\",\"process\":[{\"method\":\"substring\",\"operator\":\"after\",\"p1\":\"-\"}]},"
                        + "{\"type\":7,\"value\":\"login\",\"process\":[{\"method\":\"substring\",\"operator\":\"after\",\"p1\":\"-\"}]}]}")
                .classpath(jarOf("org.apache.catalina.startup.Tomcat"), jarOf("javax.annotation.Resource"));
        String output = agent.run(ActionRulesApp.class,
                "/shop/orders/17?tab=x&item=5&password=secret|X-Tenant: acme|X-User: alice",
                "/shop/orders/18?tab=y&item=6&sid=abc-bob", "/shop/orders/19?login=carol");
        first = between(output, "request /shop/orders/17", "\nrequest ");
        second = between(output, "request /shop/orders/18", "\nrequest ");
        third = output.substring(output.indexOf("request /shop/orders/19"));
        log = agent.log();
        assertThat(first, containsString("answered: HTTP/1.1 200"));
    }

    /** A request that matches the rule (GET, URI prefix, parameter tab=x) is named by it; one that does not keeps the servlet's name. */
    @Test
    public void namingRuleRenamesMatchingRequestOnly() {
        assertThat(first, containsString("action WebAction/shop/orders(GET) record "));
        assertThat(second, containsString("action WebAction/Servlet/shop record "));
    }

    /** The first rule's pattern does not compile: it matches nothing, the next rule still names (above), and no report fails. */
    @Test
    public void ruleWithBadPatternMatchesNothing() {
        assertThat(log, not(containsString("Failed to report action")));
    }

    /** The request parameter read reaches the record, the ignored one does not; the data-item rules add a header and a post parameter. */
    @Test
    public void parametersAndHeadersCaptured() {
        assertThat(first, containsString("\"request.parameters.item\":\"5\""));
        assertThat(first, not(containsString("request.parameters.password")));
        assertThat(between(first, "\"requestHeader\":{", "}"), containsString("\"X-Tenant\":\"acme\""));
        assertThat(between(first, "\"posts\":{", "}"), containsString("\"item\":\"5\""));
        assertThat(between(second, "\"posts\":{", "}"), containsString("\"item\":\"6\""));
    }

    /** The user comes from the request header rule, or from the query string rule through its extractor. */
    @Test
    public void userFromHeaderOrQueryString() {
        assertThat(between(first, "\"user\":{", "}"), containsString("\"value\":\"alice\""));
        assertThat(between(second, "\"user\":{", "}"), containsString("\"value\":\"bob\""));
    }

    /** The session rule's extractor applies to the session attribute as it does to the other sources. */
    @Test
    public void userFromSessionThroughItsExtractor() {
        assertThat(between(third, "\"user\":{", "}"), containsString("\"value\":\"carol\""));
    }

    /** The text between the first {@code from} and the next {@code to}. */
    private static String between(String text, String from, String to) {
        assertThat(text, containsString(from));
        int start = text.indexOf(from) + from.length();
        int end = text.indexOf(to, start);
        return text.substring(start, end < 0 ? text.length() : end);
    }

    private static File jarOf(String className) throws Exception {
        return new File(Class.forName(className, false, ActionRulesTest.class.getClassLoader())
                .getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
