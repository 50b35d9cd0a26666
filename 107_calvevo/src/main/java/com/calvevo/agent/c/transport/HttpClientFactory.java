/*
 * Builds Apache HttpClient pieces for the collector transport. The constructor sets up a pooled
 * connection manager with HTTPS and HTTP socket factories. createHttpClient wraps that pool with
 * fixed headers and timeouts, buildRequest makes a POST for a given host, port and path, and
 * readBody decodes the response text. The pool lives in a static field, so each new factory
 * replaces the pool that later clients from any instance use.
 */
package com.calvevo.agent.c.transport;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.org.apache.http.Header;
import com.calvevo.agent.libs.org.apache.http.HttpEntity;
import com.calvevo.agent.libs.org.apache.http.HttpHost;
import com.calvevo.agent.libs.org.apache.http.auth.AuthScope;
import com.calvevo.agent.libs.org.apache.http.auth.Credentials;
import com.calvevo.agent.libs.org.apache.http.client.CredentialsProvider;
import com.calvevo.agent.libs.org.apache.http.client.config.RequestConfig;
import com.calvevo.agent.libs.org.apache.http.client.methods.CloseableHttpResponse;
import com.calvevo.agent.libs.org.apache.http.client.methods.HttpUriRequest;
import com.calvevo.agent.libs.org.apache.http.client.methods.RequestBuilder;
import com.calvevo.agent.libs.org.apache.http.client.protocol.HttpClientContext;
import com.calvevo.agent.libs.org.apache.http.config.Registry;
import com.calvevo.agent.libs.org.apache.http.config.RegistryBuilder;
import com.calvevo.agent.libs.org.apache.http.config.SocketConfig;
import com.calvevo.agent.libs.org.apache.http.conn.socket.ConnectionSocketFactory;
import com.calvevo.agent.libs.org.apache.http.conn.socket.PlainConnectionSocketFactory;
import com.calvevo.agent.libs.org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import com.calvevo.agent.libs.org.apache.http.impl.client.BasicCredentialsProvider;
import com.calvevo.agent.libs.org.apache.http.impl.client.CloseableHttpClient;
import com.calvevo.agent.libs.org.apache.http.impl.client.HttpClients;
import com.calvevo.agent.libs.org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import com.calvevo.agent.libs.org.apache.http.message.BasicHeader;
import com.calvevo.agent.libs.org.apache.http.protocol.HttpContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;

public class HttpClientFactory {

    /**
     * Computed once when the class loads, from the agent version, the Java version and the OS
     * architecture.
     */
    private static final String USER_AGENT = buildUserAgent();

    /**
     * Static and reassigned by every constructor call, so createHttpClient always uses the pool of
     * the most recently built factory.
     */
    static PoolingHttpClientConnectionManager connectionManager = null;

    public HttpClientFactory(SSLContext context, int socketTimeoutMillis) {
        SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(context);
        // Maps URL schemes to socket factories; a protocol other than http or https has no
        // registered factory.
        Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory> create()
                .register("https", sslConnectionSocketFactory).register("http", new PlainConnectionSocketFactory())
                .build();

        connectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
        // Allows at most 200 open connections overall and 20 to any single host and port.
        connectionManager.setMaxTotal(200);
        connectionManager.setDefaultMaxPerRoute(20);

        // This read timeout is the pool default; the request configs set by createHttpClient and
        // buildRequest can override it per call.
        SocketConfig socketCfg = SocketConfig.custom().setSoTimeout(socketTimeoutMillis)
                .setSoKeepAlive(true).build();
        connectionManager.setDefaultSocketConfig(socketCfg);

    }

    /**
     * The Content-Encoding header is fixed per client from contentEncodingValue, so a caller that
     * needs a different encoding builds another client. The connect, pool-lease and read timeouts
     * all take the same value, and a null proxy means direct connections.
     */
    public CloseableHttpClient createHttpClient(String contentEncodingValue, int connectionTimeoutMillis, HttpHost proxy) {
        return HttpClients.custom()
                .setConnectionManager(connectionManager)
                .setUserAgent(USER_AGENT)
                .setDefaultHeaders(Arrays.asList(new Header[]{new BasicHeader("Connection", "Keep-Alive"), new BasicHeader("CONTENT-TYPE", "application/octet-stream"),
                        new BasicHeader("ACCEPT-ENCODING", "gzip"), new BasicHeader("CONTENT-ENCODING", contentEncodingValue)}))
                .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(connectionTimeoutMillis).
                        setConnectionRequestTimeout(connectionTimeoutMillis).setSocketTimeout(connectionTimeoutMillis).build())
                .setProxy(proxy).build();
    }

    public HttpUriRequest buildRequest(String protocol, String appName, int sequence, String urlPath,
            int requestTimeoutMillis, HttpEntity entity) throws MalformedURLException, URISyntaxException {
        URL url = new URL(protocol, appName, sequence, urlPath);
        RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(requestTimeoutMillis)
                .setConnectionRequestTimeout(requestTimeoutMillis).setSocketTimeout(requestTimeoutMillis).build();

        // The per-request config overrides the client defaults, so requestTimeoutMillis governs
        // this call.
        return RequestBuilder.post().setUri(url.toURI()).setEntity(entity).setConfig(requestConfig).build();
    }

    public HttpContext createContext(HttpHost proxy, Credentials proxyCredentials) {
        HttpClientContext httpContext = new HttpClientContext();
        // Credentials are attached only when both a proxy and credentials exist, and AuthScope
        // limits them to that proxy's host and port.
        if (proxy != null && proxyCredentials != null) {
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(new AuthScope(proxy), proxyCredentials);
            httpContext.setCredentialsProvider(credentialsProvider);
        }

        return httpContext;
    }

    public String readBody(CloseableHttpResponse response) throws Exception {
        HttpEntity responseEntity = response.getEntity();
        if (responseEntity == null) {
            throw new Exception("The http response entity was null");
        } else {
            InputStream responseStream = responseEntity.getContent();
            BufferedReader reader = this.wrapReader(response, responseStream);

            Object builder;
            try {
                builder = new StringBuilder();

                String nextLine;
                // Lines are appended without separators, so line breaks in the body are dropped; a
                // body of "a", newline, "b" reads as "ab".
                while ((nextLine = reader.readLine()) != null) {
                    ((StringBuilder) builder).append(nextLine);
                }
            } finally {
                // The reader is closed before the raw stream, and both closes run even if reading
                // fails.
                reader.close();
                responseStream.close();
            }

            return ((StringBuilder) builder).toString();
        }
    }

    private BufferedReader wrapReader(CloseableHttpResponse response, InputStream responseStream) throws IOException {
        Header contentEncodingHeader = response.getFirstHeader("content-encoding");
        Object inputStream;
        // Decompresses only when the header value is exactly gzip; any other value, or no header
        // at all, reads the stream unchanged. Either way it is decoded as UTF-8.
        if (contentEncodingHeader != null && "gzip".equals(contentEncodingHeader.getValue())) {
            inputStream = new GZIPInputStream(responseStream);
        } else {
            inputStream = responseStream;
        }
        return new BufferedReader(new InputStreamReader((InputStream) inputStream, "UTF-8"));
    }

    private static String buildUserAgent() {

        String osArch = "unknown";
        String javaVersion = "unknown";
        // getProperty can throw a SecurityException, in which case the placeholders stay
        // "unknown"; a property that is simply absent yields null instead.
        try {
            osArch = System.getProperty("os.arch");
            javaVersion = System.getProperty("java.version");
        } catch (Exception ignore) {
        }

        return MessageFormat.format("Calvevo Agent {0} (java {1}; {2})", Agent.getVersion(), javaVersion, osArch);

    }

}
