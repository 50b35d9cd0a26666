/*
 * Downloads the upgrade package named by PrepareProcessor from the requested URL into the update
 * directory. It hashes the bytes with MD5 as they stream to disk and compares the hex digest with
 * the expected value. A pooled HTTP connection manager is built when the class loads and is shared
 * by every call; each call builds a client over it with the shared User-Agent, a ten-minute
 * timeout and the optional proxy from the context. nextStep returns next on a match,
 * MD5_CHECK_FAILED on a mismatch after marking the file for RemoveFileProcessor when cleanup
 * applies, and DOWNLOAD_FAILED for every other handled failure, each reported as an event.
 */
package com.calvevo.agent.update.steps;

import com.calvevo.agent.Agent;
import com.calvevo.agent.core.metric2.UpgradeDownloadFailedEvent;
import com.calvevo.agent.core.metric2.UpgradeVerifyFailedEvent;
import com.calvevo.agent.core.metric2.UpgradeVerifySuccessEvent;
import com.calvevo.agent.flow.FlowContext;
import com.calvevo.agent.flow.FlowProcessor;
import com.calvevo.agent.flow.exception.FlowException;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.update.AgentUpgrade;
import com.calvevo.agent.libs.org.apache.http.HttpHost;
import com.calvevo.agent.libs.org.apache.http.client.config.RequestConfig;
import com.calvevo.agent.libs.org.apache.http.client.methods.CloseableHttpResponse;
import com.calvevo.agent.libs.org.apache.http.client.methods.HttpGet;
import com.calvevo.agent.libs.org.apache.http.config.Registry;
import com.calvevo.agent.libs.org.apache.http.config.RegistryBuilder;
import com.calvevo.agent.libs.org.apache.http.conn.socket.ConnectionSocketFactory;
import com.calvevo.agent.libs.org.apache.http.conn.socket.PlainConnectionSocketFactory;
import com.calvevo.agent.libs.org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import com.calvevo.agent.libs.org.apache.http.impl.client.CloseableHttpClient;
import com.calvevo.agent.libs.org.apache.http.impl.client.DefaultRedirectStrategy;
import com.calvevo.agent.libs.org.apache.http.impl.client.HttpClientBuilder;
import com.calvevo.agent.libs.org.apache.http.impl.client.HttpClients;
import com.calvevo.agent.libs.org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;

import javax.net.ssl.SSLContext;

public class DownloadProcessor implements FlowProcessor {
    /**
     * Transition names that the AgentUpgrade graph links to finished and to remove-file
     * respectively.
     */
    public static final String DOWNLOAD_FAILED = "download-failed";
    public static final String MD5_CHECK_FAILED = "md5check-failed";
    /**
     * Computed once at class load from the agent version and system properties.
     */
    private static final String USER_AGENT = buildUserAgent();

    /**
     * 10 * 60 * 1000 ms is 600000 ms, or ten minutes. It is used as the connect timeout, the wait
     * for a pooled connection and the longest wait between socket reads.
     */
    private final int DEFAULT_TIMEOUT = 10 * 60 * 1000;

    private int timeout = DEFAULT_TIMEOUT;

    /**
     * Stays null if the static block fails; nextStep checks for that before any network use.
     */
    private static PoolingHttpClientConnectionManager connectionManager;
    /**
     * Defaults to true; a file that failed the MD5 check is kept only when this property is
     * explicitly false and agent debug mode is on.
     */
    private static final boolean CLEAN_TEMP_FILE = Boolean.parseBoolean(System.getProperty("calvevo.clean_tempfile", "true"));

    static {
        // Errors are logged instead of thrown, so loading the class never fails; the null manager
        // is handled on each call instead.
        try {
            SSLContext sslcontext = SSLContext.getInstance("SSL");
            // Uses the platform's default key and trust managers
            sslcontext.init(null, null, null);
            SSLConnectionSocketFactory factory = new SSLConnectionSocketFactory(sslcontext);

            // The pool can open connections only for schemes in this registry, so both https and
            // http are registered.
            Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("https", factory)
                    .register("http", new PlainConnectionSocketFactory())
                    .build();

            connectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
        } catch (Exception err) {
            Agent.logger.error("PoolingHttpClientConnectionManager cannot be initialized", err);
        }
    }

    @Override
    public String nextStep(FlowContext context) throws FlowException {
        File updateDir = (File) context.get(AgentUpgrade.PARAM_UPDATE_DIR);
        String url = (String) context.get(AgentUpgrade.PARAM_URL);
        String filename = (String) context.get(PrepareProcessor.PARAM_NEW_AGENT_FILENAME);
        String md5 = (String) context.get(AgentUpgrade.PARAM_MD5);
        HttpHost httpProxy = (HttpHost) context.get(AgentUpgrade.PARAM_HTTP_HOST);
        String agentName = (String) context.get(AgentUpgrade.PARAM_APPLICATION_NAME);
        String eventId = (String) context.get(AgentUpgrade.PARAM_EVENT_ID);

        // Reported as a download failure, so the flow moves on to finished.
        if (connectionManager == null) {
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "Initialization of PoolingHttpClientConnectionManager failed." +
                            " For more information, see the calvevo_agent.log file",
                    url));
            return DOWNLOAD_FAILED;
        }

        // The default redirect strategy follows redirects for GET, so the status checked below is
        // that of the final response.
        HttpClientBuilder httpClientBuilder = HttpClients.custom()
                .setUserAgent(USER_AGENT)
                .setConnectionManager(connectionManager)
                .setRedirectStrategy(new DefaultRedirectStrategy())
                .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(timeout).setConnectionRequestTimeout(timeout).setSocketTimeout(timeout).build());
        if (httpProxy != null) {
            httpClientBuilder.setProxy(httpProxy);
        }

        CloseableHttpClient httpClient = httpClientBuilder.build();

        // filename is the package name PrepareProcessor put in the context. If it is null, this
        // constructor throws NullPointerException out of the step, and AgentUpgrade reports it as
        // a generic update failure.
        File newFile = new File(updateDir, filename);
        if (Agent.logger.isDebugEnabled()) {
            Agent.logger.debug("AgentUpgrade: Download the new version agent to {}", newFile.getAbsolutePath());
        }

        InputStream input = null;
        FileOutputStream output = null;

        try {
            // getInstance can throw NoSuchAlgorithmException, which is handled in the last catch.
            MessageDigest md = MessageDigest.getInstance("MD5");
            HttpGet httpGet = new HttpGet(url);
            CloseableHttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any non-200 status ends the step before the output file is opened, so no file is
            // created on that path.
            if (statusCode != 200) {
                Agent.logger.warning("AgentUpgrade: This link({}) returned the wrong status code {}", url, statusCode);
                AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                        "This link returned the wrong status code " + statusCode,
                        url));
                try {
                    response.close();
                } catch (IOException err) {
                    // Ignore
                }
                return DOWNLOAD_FAILED;
            }
            // FileOutputStream without append replaces any earlier file of the same name.
            input = response.getEntity().getContent();
            output = new FileOutputStream(newFile);

            int length = -1;
            byte[] buf = new byte[10 * 1024];
            // read returns -1 at end of stream; each chunk goes to the digest and to the file in
            // the same order, so the hash covers exactly the bytes written.
            while ((length = input.read(buf)) > 0) {
                md.update(buf, 0, length);
                output.write(buf, 0, length);
            }
            output.flush();

            // Hex encoding: masking with 0xFF turns a negative byte into 0..255, so byte -1
            // becomes 255 and prints ff rather than ffffffff. A single-digit value gets a leading
            // zero, so 0x0A prints 0a, and the 16 digest bytes give 32 characters.
            byte[] digest = md.digest();
            StringBuffer hash = new StringBuffer();
            String hex = null;
            for (int i = 0; i < digest.length; i++) {
                hex = Integer.toHexString(0xFF & digest[i]);
                if (hex.length() == 2) {
                    hash.append(hex);
                }else {
                    hash.append("0" + hex);
                }
            }

            String newMD5 = hash.toString();
            // The case-insensitive comparison accepts an expected value in upper case; a null
            // expected md5 never matches and leads to MD5_CHECK_FAILED.
            if (!newMD5.equalsIgnoreCase(md5)) {
                Agent.logger.warning("AgentUpgrade: MD5 validated the agent file failed, md5:{}, expect:{}", md5, newMD5);
                AgentServices.getEventReporter().report(agentName, new UpgradeVerifyFailedEvent(eventId, md5, newMD5));

                // The file is marked for removal unless debug mode is on and the property is
                // false; when it is not marked, RemoveFileProcessor finds no file and just returns
                // next.
                if (!Agent.isDebugEnabled() || CLEAN_TEMP_FILE) {
                    context.put(RemoveFileProcessor.PARAM_REMOVE_FILE, newFile);
                }
                return MD5_CHECK_FAILED;
            }
            Agent.logger.info("AgentUpgrade: MD5 validated the agent file successfully");
            AgentServices.getEventReporter().report(agentName, new UpgradeVerifySuccessEvent(eventId));
            return "next";

        } catch (UnknownHostException err) {
            // UnknownHostException and FileNotFoundException are subclasses of IOException, so
            // their catches must come before the IOException one.
            Agent.logger.error("AgentUpgrade: Unknown host " + err.getMessage(), err);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "Unknown host " + err.getMessage(),
                    url));
            return DOWNLOAD_FAILED;

        } catch (FileNotFoundException err) {
            // Raised by FileOutputStream when the file cannot be created or opened for writing.
            Agent.logger.error("AgentUpgrade: Unable to create file " + newFile.getAbsolutePath(), err);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "Unable to create file " + newFile.getAbsolutePath() + ", reason: " + err.getMessage(),
                    url));
            return DOWNLOAD_FAILED;

        } catch (IOException err) {
            // Covers other request failures, timeouts, and read or write errors during the
            // transfer.
            Agent.logger.error("AgentUpgrade: Unable to write file " + newFile.getAbsolutePath(), err);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "Failed to write file " + newFile.getAbsolutePath() + ", reason: " + err.getMessage(),
                    url));
            return DOWNLOAD_FAILED;

        } catch (NoSuchAlgorithmException err) {
            Agent.logger.error("AgentUpgrade: The system does not support MD5 validation", err);
            AgentServices.getEventReporter().report(agentName, new UpgradeDownloadFailedEvent(eventId,
                    "The system does not support MD5 validation", url));
            return DOWNLOAD_FAILED;

        } finally {
            // The streams are closed separately, so a failure while closing the input still lets
            // the output close.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception err) {
                // Ignore
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException err) {
                // Ignore
            }
        }
    }


    /**
     * Builds a User-Agent of the form "<product> <agent version> (java <java.version>;
     * <os.arch>)". If reading a property throws, any value not yet read stays unknown, while a
     * property that is simply absent is formatted as null.
     */
    private static String buildUserAgent() {
        String osArch = "unknown";
        String javaVersion = "unknown";
        try {
            osArch = System.getProperty("os.arch");
            javaVersion = System.getProperty("java.version");
        } catch (Exception ignored) {

        }

        Object[] arguments = new Object[] { Agent.getVersion(), javaVersion, osArch };
        return MessageFormat.format("Exampleco Agent {0} (java {1}; {2})", arguments);
    }
}
