package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * Calls through each HTTP client library inside actions, against the JDK's HttpServer (HttpClientsApp), one
 * JVM run per library version: the /ok call's external tracer, the X-Calvevo header it sent, the X-Calvevo-Data
 * header it read, and the errors of the failed calls (a 500, a refused connection).
 */
public class HttpClientsTest {
    static final String STATUS_500 = "com.calvevo.agent.core.exception.StatusCodeException: Status Code 500";
    static final String REFUSED = "java.net.ConnectException";

    @Test
    public void httpUrlConnection() throws Exception {
        String out = run("UrlConnection");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-048-com wove java.net.HttpURLConnection.getResponseCode()I"));
        assertCalls(out, "External/127.0.0.1:{port}/HttpURLConnection", STATUS_500, REFUSED);
    }

    /** external_url_params_captured names the /ok URL and its parameter id: the call's URI keeps id, not page, as 048 writes it. */
    @Test
    public void httpUrlConnectionCapturedUrlParameter() throws Exception {
        int port = freePort();
        String out = runCapturing(port, "UrlQuery");
        assertThat(out, containsString(" uri=http://127.0.0.1:" + port + "/ok?id=7\n"));
    }

    @Test
    public void feignOnHttpUrlConnection() throws Exception {
        String out = run("Feign", "feign-core-10.12");
        assertThat(out, containsString("  tracer Java/feign.Client$Default/execute {}"));
        assertCalls(out, "External/127.0.0.1:{port}/HttpURLConnection", STATUS_500, REFUSED);
    }

    @Test
    public void commonsHttpClient301() throws Exception {
        String out = run("Commons3", "commons-httpclient-3.0.1", "commons-logging-1.0.4", "commons-codec-1.2");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-018-org wove org.apache.commons.httpclient.HttpMethodBase.execute"));
        assertCalls(out, "External/127.0.0.1:{port}/CommonsHttp/execute", STATUS_500, REFUSED);
    }

    @Test
    public void commonsHttpClient31() throws Exception {
        String out = run("Commons3", "commons-httpclient-3.1", "commons-logging-1.0.4", "commons-codec-1.2");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-069-com wove org.apache.commons.httpclient.HttpMethodBase.execute"));
        assertCalls(out, "External/127.0.0.1/CommonsHttp", STATUS_500, REFUSED);
    }

    @Test
    public void apacheHttpClient403() throws Exception {
        String out = run("HttpClient4", "httpclient-4.0.3", "httpcore-4.0.1", "commons-logging-1.1.1", "commons-codec-1.3");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-021-com wove org.apache.http.impl.client.AbstractHttpClient.execute"));
        assertThat(out, containsString("calvevo-060-com does not apply"));
        assertCalls(out, "External/127.0.0.1:{port}/HttpClient/execute", STATUS_500, "org.apache.http.conn.HttpHostConnectException");
    }

    /** A POST with no entity to a URL that external_url_params_captured names: the modules of 4.0.3 read no body, and the call is made. */
    @Test
    public void apacheHttpClient403PostWithoutEntity() throws Exception {
        int port = freePort();
        String out = runCapturing(port, "HttpClient4Post", "httpclient-4.0.3", "httpcore-4.0.1", "commons-logging-1.1.1", "commons-codec-1.3");
        assertThat(out, containsString("client got 200 ok from http://127.0.0.1:" + port + "/ok\n"));
    }

    @Test
    public void apacheHttpClient441() throws Exception {
        String out = run("HttpClient44", "httpclient-4.4.1", "httpcore-4.4.1", "commons-logging-1.2", "commons-codec-1.9");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-060-com wove org.apache.http.impl.client.CloseableHttpClient.execute"));
        assertCalls(out, "External/127.0.0.1:{port}/HttpClient/execute", STATUS_500, "org.apache.http.conn.HttpHostConnectException");
    }

    @Test
    public void okHttp35() throws Exception {
        String out = run("OkHttp", "okhttp-3.5.0", "okio-1.11.0");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-139-okhttp35 wove okhttp3.RealCall.execute()Lokhttp3/Response;"));
        assertCalls(out, "External/127.0.0.1:{port}/OkHttp/execute", REFUSED);
    }

    @Test
    public void okHttp381() throws Exception {
        String out = run("OkHttp", "okhttp-3.8.1", "okio-1.13.0");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-140-okhttp381 wove okhttp3.RealCall.execute()Lokhttp3/Response;"));
        assertCalls(out, "External/127.0.0.1:{port}/OkHttp/execute", REFUSED);
    }

    @Test
    public void okHttp381Enqueue() throws Exception {
        // the dispatcher thread's part ends the action at the next check of async actions (every async_timeout s)
        String out = run(new String[]{"async_timeout=1"}, "OkHttpAsync", "okhttp-3.8.1", "okio-1.13.0");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-140-okhttp381 wove okhttp3.RealCall$AsyncCall.execute()V"));
        assertCalls(out, "External/127.0.0.1:{port}/OkHttp/execute", REFUSED);
    }

    @Test
    public void asyncHttpClient160() throws Exception {
        // the answer arrives on a Netty thread, which ends the action at the next check of async actions
        String out = run(new String[]{"async_timeout=1"}, "AsyncHttp1", "async-http-client-1.6.0", "netty-3.2.5.Final", "slf4j-api-1.7.36");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-099-com wove com.ning.http.client.providers.netty.NettyAsyncHttpProvider.execute"));
        assertCalls(out, "External/127.0.0.1/AsyncHttpClient");
    }

    @Test
    public void asyncHttpClient2032() throws Exception {
        String out = run(new String[]{"async_timeout=1"}, "AsyncHttp2", "async-http-client-2.0.32", "async-http-client-netty-utils-2.0.32",
                "netty-resolver-dns-2.0.32", "netty-resolver-2.0.32", "netty-codec-dns-2.0.32", "netty-common-4.0.46.Final", "netty-buffer-4.0.46.Final",
                "netty-transport-4.0.46.Final", "netty-handler-4.0.46.Final", "netty-codec-4.0.46.Final", "netty-codec-http-4.0.46.Final",
                "reactive-streams-1.0.0", "netty-reactive-streams-1.0.8", "slf4j-api-1.7.36");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-142-asynchttpclient2032 wove org.asynchttpclient.DefaultAsyncHttpClient.executeRequest"));
        assertCalls(out, "External/127.0.0.1:{port}/AsyncHttpClient/onCompleted");
        // the refused call's segment is ended by onThrowable; its error is noticed on the Netty thread, outside the action
        assertThat(out, containsString("/AsyncHttpClient/onThrowable {externalId="));
    }

    @Test
    public void springWebClient51() throws Exception {
        String out = run(new String[]{"async_timeout=1"}, "WebClient", "spring-webflux-5.1.20.RELEASE", "spring-web-5.1.20.RELEASE",
                "spring-core-5.1.20.RELEASE", "spring-jcl-5.1.20.RELEASE", "spring-beans-5.1.20.RELEASE", "reactor-core-3.2.22.RELEASE", "reactive-streams-1.0.3",
                "reactor-netty-0.8.23.RELEASE", "netty-all-4.1.48.Final");
        assertThat(out, containsString("INSPECT_INSPECTED: module calvevo-073-com wove"));
        assertCalls(out, "External/127.0.0.1/Spring-WebClient");
    }

    /** The /ok call's tracer is named, carries the id of the header the server received, and holds the answer's header. */
    static void assertCalls(String out, String tracerName, String... errors) {
        String port = between(out, "server at http://127.0.0.1:", "\n");
        String sent = between(out, "server received /ok X-Calvevo=", "\n");
        assertThat(sent, containsString(";c=S|7,"));
        String externalId = between(sent, ";e=", ";");
        assertThat(out, containsString("  tracer " + tracerName.replace("{port}", port) + " {externalId=" + externalId));
        assertThat(between(out, "{externalId=" + externalId, "\n"), containsString("txData={\"tname\":\"Server\\/back\",\"tid\":\"42\"}"));
        for (String error : errors) {
            assertThat(out, containsString("    error " + error));
        }
    }

    static int freePort() throws Exception {
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** Runs the client with the server on the port, whose /ok URL external_url_params_captured names with its parameter id. */
    static String runCapturing(int port, String client, String... libs) throws Exception {
        return new AgentRun().settings("license_key=test-key", "app_name=Http Clients Test", "host=127.0.0.1", "port=9",
                "external_url_params_captured=http://127.0.0.1:" + port + "/ok,[id],[],[]").libs(libs).run(HttpClientsApp.class, client, "" + port);
    }

    static String run(String client, String... libs) throws Exception {
        return run(new String[0], client, libs);
    }

    static String run(String[] settings, String client, String... libs) throws Exception {
        java.util.List<String> lines = new java.util.ArrayList<String>(java.util.Arrays.asList("license_key=test-key",
                "app_name=Http Clients Test", "agent_log_level=debug", "host=127.0.0.1", "port=9", "cross_process_id=7"));
        lines.addAll(java.util.Arrays.asList(settings));
        AgentRun agent = new AgentRun().settings(lines.toArray(new String[0])).libs(libs);
        String output = agent.run(HttpClientsApp.class, client);
        System.out.println(client + " ran in " + agent.dir);
        return output + agent.log();
    }

    /** The text between the first {@code from} and the next {@code to}. */
    static String between(String text, String from, String to) {
        assertThat(text, containsString(from));
        int start = text.indexOf(from) + from.length();
        int end = text.indexOf(to, start);
        return text.substring(start, end < 0 ? text.length() : end).trim();
    }
}
