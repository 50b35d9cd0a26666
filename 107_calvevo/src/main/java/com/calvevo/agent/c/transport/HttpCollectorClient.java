/*
 * Sends commands as HTTP POSTs. Each public method takes an AgentRequest, whose context name and
 * flags become the URL host and port. It routes the request either through requestResult
 * (license-keyed path, used by init and redirect) or through sendWithPayload (path keyed by the
 * request label). Both reach sendRequest, where executeRequest adds error metrics and logging
 * around performHttpCall, which posts the payload and accepts only status 200. sendRequest then
 * parses the body as a JSON object, checks its status and result entries for errors and returns
 * the result. connect can switch the shared protocol field to https for later calls.
 */
package com.calvevo.agent.c.transport;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collector.Sendable;
import com.calvevo.agent.transport.proxy.PayloadFormat;
import com.calvevo.agent.transport.proxy.ProxyCredentials;
import com.calvevo.agent.collector.connection.SslContextFactory;
import com.calvevo.agent.collector.data.StreamData;
import com.calvevo.agent.c.exception.LicenseException;
import com.calvevo.agent.collector.transport.error.RequestTimeoutException;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.core.exception.HttpStatusException;
import com.calvevo.agent.core.exception.ServerErrorException;
import com.calvevo.agent.core.exception.SessionExpiredException;
import com.calvevo.agent.core.exception.UnsupportedProtocolException;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.org.apache.http.HttpHost;
import com.calvevo.agent.libs.org.apache.http.StatusLine;
import com.calvevo.agent.libs.org.apache.http.auth.Credentials;
import com.calvevo.agent.libs.org.apache.http.client.methods.CloseableHttpResponse;
import com.calvevo.agent.libs.org.apache.http.client.methods.HttpUriRequest;
import com.calvevo.agent.libs.org.apache.http.entity.AbstractHttpEntity;
import com.calvevo.agent.libs.org.apache.http.entity.ByteArrayEntity;
import com.calvevo.agent.libs.org.apache.http.entity.InputStreamEntity;
import com.calvevo.agent.libs.org.apache.http.impl.client.CloseableHttpClient;
import com.calvevo.agent.libs.org.json.simple.parser.JSONParser;
import com.calvevo.agent.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.rmi.UnexpectedException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class HttpCollectorClient implements CollectorService {

    private static final String VERSION = "3.2.0";

    private static final String VERSION_PARAM = "&version=" + VERSION;

    private static final String PATH_FORMAT = "/{0}";

    /**
     * Formatted once in the constructor with the license key, leaving only the command placeholder
     * for requestResult.
     */
    private static final String LICENSE_QUERY_FORMAT = "?license={0}";

    /**
     * The session key uses placeholder {1} because this text is appended to PATH_FORMAT, whose {0}
     * takes the command; sendWithPayload fills both in one format call.
     */
    private static final String SESSION_QUERY_FORMAT = "?sessionKey={1}&version=" + VERSION;

    private static final String FORMAT_QUERY_FORMAT = "&format={0}";


    /**
     * Each command name becomes the URL path segment after the leading slash.
     */
    private static final String INIT_COMMAND = "init";
    private static final String REDIRECT_COMMAND = "redirect";
    private static final String TRACE_COMMAND = "trace";
    private static final String JAR_COMMAND = "jar";
    private static final String JVM_COMMAND = "jvm";
    private static final String GET_COMMANDS_COMMAND = "getCmd";
    private static final String UPLOAD_PROFILE_COMMAND = "uploadProfile";
    private static final String UPLOAD_FILE_COMMAND = "uploadFile";
    private static final String HOTSPOT_COMMAND = "hotspot";

    /**
     * These values go both into the Content-Encoding header and to the payload's serialize or
     * openStream call.
     */
    private static final String DEFLATE_ENCODING = "deflate";
    private static final String IDENTITY_ENCODING = "identity";

    /**
     * Top-level response keys that sendRequest and extractError read; ssl is read from the map
     * that connect receives.
     */
    private static final String STATUS_KEY = "status";
    private static final String RESULT_KEY = "result";
    private static final String SSL_KEY = "ssl";

    /**
     * getCommands treats a result equal to this text the same as a missing one.
     */
    private static final String NULL_LITERAL = "null";

    // If set to true will log incoming and outgoing JSON data
    private final boolean verboseLogging;

    private final HttpClientFactory clientFactory;

    private final String licensePathTemplate;

    /**
     * The format choice is already filled in; {0} and {1} remain for the command and the session
     * key.
     */
    private final String sessionPathTemplate;

    private final CloseableHttpClient httpClient;

    /**
     * Null when no proxy host and port are configured; createHttpClient and createContext then use
     * direct connections and no credentials.
     */
    private final HttpHost proxyHost;

    private final Credentials proxyCredentials;

    /**
     * The configured timeout in seconds times 1000, used for connect, pool lease, socket reads and
     * the elapsed-time check in executeRequest.
     */
    private final int timeoutMillis;

    /**
     * Not final: connect sets it to https when the server asks, and performHttpCall reads it for
     * every later request.
     */
    private String protocol;

    public HttpCollectorClient(AgentConfig config) {
        this.verboseLogging = config.isVerboseLogging();
        boolean useSSL = config.isSsl();
        protocol = useSSL ? "https" : "http";
        Agent.logger.info("Setting protocol to \"{}\"",protocol);
        String proxyHostname = config.getProxyHost();
        Integer proxyPort = config.getProxyPort();
        boolean allowAllHostnames = config.isAllowAllHostnames();
        String trustStorePath = config.getTrustStorePath();

        // Both parts are needed; a host without a port, or a port without a host, disables the
        // proxy.
        if (proxyHostname != null && proxyPort != null) {
            Agent.logger.debug("Using proxy host {}:{}", proxyHostname, proxyPort);
            this.proxyHost = new HttpHost(proxyHostname, proxyPort);
            this.proxyCredentials = ProxyCredentials.createCredentials(proxyHostname, proxyPort,
                    config.getProxyUser(), config.getProxyPassword());
        } else {
            this.proxyHost = null;
            this.proxyCredentials = null;
        }

        // The timeout property is in seconds with a default of 30, which gives 30000 ms; the
        // stored value must be an Integer for the cast.
        this.timeoutMillis = ((Integer) config.getProperty("timeout", 30)).intValue() * 1000;

        // The SSL context is built first because the factory registers it for https connections.
        SSLContext context = SslContextFactory.create(allowAllHostnames, useSSL, trustStorePath);
        this.clientFactory = new HttpClientFactory(context, this.timeoutMillis);
        this.httpClient = this.clientFactory.createHttpClient(DEFLATE_ENCODING, this.timeoutMillis, this.proxyHost);
        // Any payload format other than JSON is sent as protobuf in the format query parameter.
        String formatParam = config.getPayloadFormat() == PayloadFormat.JSON ? "json" : "protobuf";
        String licenseQuery = MessageFormat.format(LICENSE_QUERY_FORMAT, config.getLicenseKey());
        // With license key K this gives /{0}?license=K&version= followed by the version constant,
        // a template that requestResult completes with the command.
        this.licensePathTemplate = PATH_FORMAT + licenseQuery + VERSION_PARAM;
        // With JSON this gives /{0}?sessionKey={1}, then the version parameter and &format=json.
        this.sessionPathTemplate = PATH_FORMAT + SESSION_QUERY_FORMAT + MessageFormat.format(FORMAT_QUERY_FORMAT,
                formatParam);
    }


    /**
     * Posts to the license-keyed redirect path with UTF-8 as the content encoding and returns the
     * result entry, or null when it is absent; a result that is not a string fails the cast.
     */
    @Override
    public String sendRedirect(Payload<? extends Sendable> payload) throws Exception {
        AgentRequest request = (AgentRequest)payload;
        String result = (String) this.requestResult(request.getContextName(), request.getFlags(), REDIRECT_COMMAND, "UTF-8", payload.getPayload());
        if (result == null) {
            return null;
        } else {
            return result;
        }
    }

    /**
     * Sends init on the license-keyed path. The result entry must be a map with a non-empty
     * sessionKey, otherwise UnexpectedException is thrown; the whole map is returned to the
     * caller.
     */
    @Override
    public Map<String, Object> connect(Payload<? extends Sendable> payload) throws UnexpectedException, Exception {
        AgentRequest request = (AgentRequest)payload;
        Object result = this.requestResult(request.getContextName(), request.getFlags(), INIT_COMMAND, DEFLATE_ENCODING, payload.getPayload());
        if (!(result instanceof Map)) {
            throw new UnexpectedException("Expected a map of connection data, got: " + result);
        } else {
            Map<String, Object> connectionData = (Map) result;
            String sessionKey = (String)connectionData.get("sessionKey");
            if (StringUtils.isEmpty(sessionKey)) {
                Agent.logger.debug("Missing sessionKey connection parameter");
                throw new UnexpectedException("Missing sessionKey connection parameter");
            } else {
                Object useSSLProperty = connectionData.get(SSL_KEY);
                // Only an explicit Boolean true switches the protocol; false, a string or a
                // missing entry leaves it unchanged, so it never switches back to http.
                if (Boolean.TRUE.equals(useSSLProperty)) {
                    this.protocol = "https";
                }

                return connectionData;
            }
        }
    }

    @Override
    public void sendTrace(Payload<? extends Sendable> payload) throws Exception {
        AgentRequest request = (AgentRequest)payload;
        // Passes an empty content encoding, so the Content-Encoding header is empty and serialize
        // receives an empty string.
        this.sendWithPayload(request.getContextName(), request.getFlags(), TRACE_COMMAND, "", request.getLabel(), payload.getPayload());
    }

    @Override
    public void sendJar(Payload<? extends Sendable> payload) throws Exception {
        AgentRequest request = (AgentRequest)payload;
        this.sendWithPayload(request.getContextName(), request.getFlags(), JAR_COMMAND, DEFLATE_ENCODING, request.getLabel(), payload.getPayload());
    }

    /**
     * sendJvm, sendJvmStatus and sendJvmData all post to the same jvm command path with deflate
     * encoding.
     */
    @Override
    public void sendJvm(Payload<? extends Sendable> payload) throws Exception {
        AgentRequest request = (AgentRequest)payload;
        this.sendWithPayload(request.getContextName(), request.getFlags(), JVM_COMMAND, DEFLATE_ENCODING, request.getLabel(), payload.getPayload());
    }

    @Override
    public void sendJvmStatus(Payload<? extends Sendable> payload) throws Exception {
        AgentRequest request = (AgentRequest)payload;
        this.sendWithPayload(request.getContextName(), request.getFlags(), JVM_COMMAND, DEFLATE_ENCODING, request.getLabel(), payload.getPayload());
    }

    /**
     * Returns the result entry as a map; a null result or the text null yields a new empty HashMap
     * instead.
     */
    @Override
    public Map<String, Object> getCommands(Payload<? extends Sendable> payload) throws Exception {
        AgentRequest request = (AgentRequest)payload;
        Object commands = this.sendWithPayload(request.getContextName(), request.getFlags(), GET_COMMANDS_COMMAND, DEFLATE_ENCODING, request.getLabel(), payload.getPayload());
        return commands != null && !NULL_LITERAL.equals(commands) ? (Map)commands : Maps.newHashMap();
    }

    /**
     * The explicit Sendable cast is needed because the raw AgentRequest's getPayload returns
     * Object.
     */
    @Override
    public void uploadProfile(Payload<? extends Sendable> payload) throws Exception {
        AgentRequest request = (AgentRequest)payload;
        this.sendWithPayload(request.getContextName(), request.getFlags(), UPLOAD_PROFILE_COMMAND, DEFLATE_ENCODING, request.getLabel(), (Sendable)request.getPayload());
    }

    @Override
    public void uploadHotspot(Payload<? extends Sendable> payload) throws Exception {
        AgentRequest request = (AgentRequest)payload;
        this.sendWithPayload(request.getContextName(), request.getFlags(), HOTSPOT_COMMAND, DEFLATE_ENCODING, request.getLabel(), (Sendable)request.getPayload());
    }

    /**
     * Sends identity in the Content-Encoding header and passes identity to serialize or
     * openStream, unlike the deflate used by the other uploads.
     */
    @Override
    public void uploadFile(Payload<? extends Sendable> payload) throws Exception {
        AgentRequest request = (AgentRequest)payload;
        this.sendWithPayload(request.getContextName(), request.getFlags(), UPLOAD_FILE_COMMAND, IDENTITY_ENCODING, request.getLabel(), payload.getPayload());
    }

    @Override
    public void sendJvmData(Payload<? extends Sendable> payload) throws Exception {
        AgentRequest request = (AgentRequest)payload;
        this.sendWithPayload(request.getContextName(), request.getFlags(), JVM_COMMAND, DEFLATE_ENCODING, request.getLabel(), payload.getPayload());
    }

    /**
     * Fills the session template with the command and the label; command trace with label S gives
     * /trace?sessionKey=S followed by the version and format parameters. The label is also passed
     * on as the metric key.
     */
    private Object sendWithPayload(String appName, int sequence, String command, String contentEncoding, String appkey, Sendable payload)
            throws Exception {
        String urlPath = MessageFormat.format(this.sessionPathTemplate, command, appkey);
        return this.sendRequest(appName, sequence, command, contentEncoding, urlPath, payload, this.timeoutMillis, appkey);
    }

    /**
     * Fills only the command into the license template; the metric key is null, so error metric
     * names show null in that segment.
     */
    private <T> T requestResult(String appName, int sequence, String command, String contentEncoding, Sendable payload)
            throws Exception {
        String urlPath = MessageFormat.format(this.licensePathTemplate, command);
        return (T) this.sendRequest(appName, sequence, command, contentEncoding, urlPath, payload, this.timeoutMillis,
                null);
    }

    /**
     * Returns the result entry of the parsed body, or null when the body is null.
     */
    private Object sendRequest(String appName, int sequence, String command, String contentEncoding, String urlPath,
                               Sendable payload, int connectTimeoutMillis, String appkey) throws Exception {
        CollectorResponse httpResponse = this.executeRequest(appName, sequence, command, contentEncoding, urlPath, payload, connectTimeoutMillis, appkey);
        Map responseAsMap = null;
        String responseText = httpResponse.getBody();
        Exception exceptionToThrow;
        if (responseText != null) {
            try {
                responseAsMap = this.parseResponse(responseText);
                exceptionToThrow = this.extractError(responseAsMap);
            } catch (Exception ex) {
                Agent.logger.warning("Error parsing response JSON({}) from Calvevo: {}", command, ex);
                Agent.logger.info("Invalid response JSON({}): {}", command, httpResponse.getBody());
                throw ex;
            }

            // extractError returns a ServerErrorException rather than throwing it, so it is thrown
            // here, outside the logging catch.
            if (exceptionToThrow != null) {
                throw exceptionToThrow;
            }
        } else {
            Agent.logger.info("Response was null ({})", command);
        }

        // The map is null only when the body was null, so a missing result entry and a null body
        // both give null.
        return responseAsMap != null ? responseAsMap.get(RESULT_KEY) : null;
    }

    /**
     * Wraps performHttpCall. On failure it records an error metric keyed by appkey and by the
     * error class or status, then logs and rethrows, sometimes as a different type.
     */
    private CollectorResponse executeRequest(String appName, int sequence, String command, String contentEncoding, String urlPath,
                                             Sendable bytesJson, int requestTimeoutMillis, String appkey) throws Exception {
        long startTime = System.currentTimeMillis();
        try {
            return this.performHttpCall(appName, sequence, command, contentEncoding, urlPath, bytesJson, requestTimeoutMillis, appkey);

        } catch (MalformedURLException malformedUrlException) {
            // MalformedURLException is a subclass of IOException, so this catch must stay before
            // the IOException one; it is rethrown as UnsupportedProtocolException.
            AgentServices.getServiceManager().getStatsService().recordMetric(
                    MessageFormat.format("AgentCheck/Harvest/{0}/{1}/error/{2}", appkey, malformedUrlException.getClass().getName()),
                    1.0F);
            Agent.logger.error("Protocol is unavailable in your runtime: {}, {}, {}", command, urlPath, malformedUrlException);
            throw new UnsupportedProtocolException(malformedUrlException.toString());
        } catch (IOException ioException) {
            // A missing algorithm arrives as the cause of the IOException; other I/O errors are
            // reported as network or proxy problems, with the payload logged at debug level.
            if (ioException.getCause() instanceof NoSuchAlgorithmException) {
                Agent.logger.error("Algorithm is unavailable in your runtime: {}, {}, {}, {}  This may also be indicative of a corrupted keystore or trust store on your server.", command, urlPath, ioException.getCause());
            } else {
                Agent.logger.warning("Socket exception. {}, Please check your network / proxy settings.", ioException.toString());
                Agent.logger.debug("Error sending JSON({}): {}", command, CompressedJsonWriter.toJsonString(bytesJson));
            }

            AgentServices.getServiceManager().getStatsService().recordMetric(
                    MessageFormat.format("AgentCheck/Harvest/{0}/{1}/error/{2}", appkey, ioException.getClass().getName()),
                    1.0F);
            // Elapsed time decides the type: with a 30000 ms timeout, a failure after 31000 ms
            // becomes RequestTimeoutException, while one after 2000 ms rethrows the IOException.
            if (System.currentTimeMillis() - startTime >= (long)this.timeoutMillis) {
                throw new RequestTimeoutException(ioException);
            } else {
                throw ioException;
            }
        } catch (HttpStatusException statusException) {
            // Status failures put the numeric status code in the metric name instead of the class
            // name.
            AgentServices.getServiceManager().getStatsService().recordMetric(
                    MessageFormat.format("AgentCheck/Harvest/{0}/{1}/error/{2}", appkey, statusException.getStatusCode()),
                    1.0F);
            throw statusException;
        } catch (Exception exception) {
            // Any other failure is logged with its full stack trace, and with the payload as JSON
            // at debug level.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            exception.printStackTrace(pw);
            Agent.logger.warning("Error sending JSON({}). Intermittent connection failurs can occur. " +
                    "Please only contact support if this message occurs several times.: {}", command, sw.toString());
            Agent.logger.debug("Error sending JSON({}): {}", command, CompressedJsonWriter.toJsonString(bytesJson));
            AgentServices.getServiceManager().getStatsService().recordMetric(
                    MessageFormat.format("AgentCheck/Harvest/{0}/{1}/error/{2}", appkey, exception.getClass().getName()),
                    1.0F);
            throw exception;
        }
    }

    /**
     * Posts one request and returns its status and body. The last parameter is the label, used
     * only in the packageSize metric name.
     */
    private CollectorResponse performHttpCall(String appName, int sequence, String command, String contentEncoding, String urlPath,
                                              Sendable bytesJson, int requestTimeoutMillis, String event) throws Exception {
        Object bytes = null;
        // A client is built per call so that its Content-Encoding header matches this command; it
        // still uses the static connection pool.
        CloseableHttpClient httpClient = this.clientFactory.createHttpClient(contentEncoding, requestTimeoutMillis, this.proxyHost);
        AbstractHttpEntity entity;
        // Stream payloads are sent chunked with unknown length (-1), so there is no byte count for
        // the packageSize metric. Other payloads are serialized to a byte array first.
        if (bytesJson instanceof StreamData) {
            StreamData is = (StreamData)bytesJson;
            InputStreamEntity inputEntity = new InputStreamEntity(is.openStream(contentEncoding), -1L);
            inputEntity.setContentType("binary/octet-stream");
            inputEntity.setChunked(true);
            entity = inputEntity;
        } else {
            // serialize must return a byte[] for this encoding, otherwise the cast fails.
            bytes = (byte[]) bytesJson.serialize(contentEncoding);
            entity = new ByteArrayEntity((byte[])bytes);
        }

        // The protocol may have been switched to https by an earlier connect.
        HttpUriRequest request = this.clientFactory.buildRequest(this.protocol, appName, sequence, urlPath, requestTimeoutMillis, entity);
        CloseableHttpResponse response = httpClient.execute(request, this.clientFactory.createContext(this.proxyHost, this.proxyCredentials));
        if (!(bytesJson instanceof StreamData)) {
            AgentServices.getServiceManager().getStatsService().recordMetric(MessageFormat.format("AgentCheck/Harvest/{0}/{1}/packageSize", event, command), ((byte[]) bytes).length);
        }

        try {
            StatusLine statusLine = response.getStatusLine();
            if (statusLine == null) {
                throw new Exception("The http response has no status line");
            }

            if (this.verboseLogging || INIT_COMMAND.equals(command)) {
                // only the path is logged, the query carries the license or session key
                Agent.logger.info("Sent JSON({}) to: {} {}", command, request.getURI().getPath(), bytesJson.describe());
            }

            int statusCode = statusLine.getStatusCode();
            // A 407 is reported with the proxy's Proxy-Authenticate value, so the response must
            // carry that header.
            if (statusCode == 407) {
                String proxyAuthMessage = response.getFirstHeader("Proxy-Authenticate").getValue();
                throw new HttpStatusException("Proxy Authentication Mechanism Failed: " + proxyAuthMessage, statusCode);
            }

            // Any status other than 200, including other 2xx codes, becomes the exception built by
            // HttpStatusException.forStatus.
            if (statusCode != 200) {
                Agent.logger.info("connection({}) http status code:{}", command, statusCode);
                throw HttpStatusException.forStatus(statusCode, appName);
            }

            String responseText = this.clientFactory.readBody(response);
            if (this.verboseLogging || INIT_COMMAND.equals(command) || GET_COMMANDS_COMMAND.equals(command)) {
                Agent.logger.info("Received JSON({}): {}", command, responseText);
            }

            return CollectorResponse.of(statusCode, responseText);
        } finally {
            response.close();
        }
    }

    /**
     * Parses the text as JSON. A top-level array or string fails the cast with ClassCastException,
     * while the literal null yields null.
     */
    public Map<String, Object> parseResponse(String responseString) throws Exception {
        JSONParser parser = new JSONParser();
        Object response = parser.parse(responseString);
        return (Map)Map.class.cast(response);
    }

    /**
     * Returns an exception for the caller to throw, returns null when there is no error, or throws
     * license and session errors directly. Status error with result SESSION_EXPIRED throws
     * SessionExpiredException; status error with result X returns ServerErrorException(X); status
     * success returns null.
     */
    private Exception extractError(Map<String, Object> response) throws Exception {
        Object status = response.get(STATUS_KEY);
        if (status != null && !"success".equals(status)) {
            Object result = response.get(RESULT_KEY);
            // A failed status that has no result entry is treated as no error.
            if (result == null) {
                return null;
            } else {
                String resultString = result.toString();
                if ("LICENSE_INVALID".equals(resultString)) {
                    throw new LicenseException("Invalid license key!");
                } else if ("SESSION_EXPIRED".equals(resultString)) {
                    throw new SessionExpiredException("Session key expired!");
                } else {
                    return new ServerErrorException(result.toString());
                }
            }
        } else {
            return null;
        }
    }

}
