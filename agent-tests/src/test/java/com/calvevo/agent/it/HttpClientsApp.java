package com.calvevo.agent.it;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A JDK HttpServer on 127.0.0.1 that prints the caller's X-Calvevo header and answers with an X-Calvevo-Data header
 * (/ok; a SOAP answer to a SOAP call), or a 500 (/fail). Each of three actions makes one call through the client named by args[0] (a nested class
 * here): /ok, /fail, and a closed port. Prints each reported action's tracers, parameters and errors.
 */
public class HttpClientsApp {
    static final String TX_DATA = "{\"tname\":\"Server\\/back\",\"tid\":\"42\"}";

    /** One library's call: a GET of the URL, returning the status or body. */
    public interface Client {
        Object get(String url) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        List<Object> views = listen();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                System.out.println("server received " + exchange.getRequestURI().getPath() + " X-Calvevo="
                        + exchange.getRequestHeaders().getFirst("X-Calvevo"));
                boolean ok = !exchange.getRequestURI().getPath().equals("/fail");
                if (exchange.getRequestURI().getPath().equals("/ok")) {
                    exchange.getResponseHeaders().add("X-Calvevo-Data", TX_DATA);
                }
                String answer = ok ? "ok" : "failed";
                if (ok && exchange.getRequestHeaders().containsKey("SOAPAction")) {
                    exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
                    answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope"
                            + " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><echoResponse"
                            + " xmlns=\"urn:back\"><echoReturn>ok</echoReturn></echoResponse></soapenv:Body></soapenv:Envelope>";
                }
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("server at " + base);
        try {
            Client client = (Client) Class.forName(HttpClientsApp.class.getName() + "$" + args[0]).newInstance();
            // outside any action, twice: the clients' threads (the JDK's keep-alive cleaner, connection pools, executors,
            // event loops) start here, not inside an action whose end they would hold back
            new UrlConnection().get(base + "/warm");
            client.get(base + "/warm");
            client.get(base + "/warm");
            for (String url : new String[]{base + "/ok", base + "/fail", "http://127.0.0.1:" + closed + "/refused"}) {
                inAction(client, url);
            }
            for (int i = 0; i < 100 && views.size() < 3; i++) {
                Thread.sleep(50);
            }
            for (Object view : views) {
                print(view);
            }
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            System.exit(1);
        } finally {
            server.stop(0);
        }
        System.exit(0);
    }

    /** One web action (begun and ended through the bridge, as a server module does) that makes the call. */
    static void inAction(Client client, String url) throws Exception {
        Class<?> request = Class.forName("com.calvevo.api.agent.Request");
        Class<?> response = Class.forName("com.calvevo.api.agent.Response");
        Object agent = Class.forName("com.calvevo.agent.proxy.AgentProxy").getMethod("getAgent").invoke(null);
        Object action = Class.forName("com.calvevo.agent.proxy.Agent").getMethod("getAction", boolean.class).invoke(agent, true);
        Class<?> actionType = Class.forName("com.calvevo.agent.proxy.Action");
        actionType.getMethod("requestInitialized", request, response).invoke(action, TraceApp.stub(request), TraceApp.stub(response));
        try {
            System.out.println("client got " + client.get(url) + " from " + url);
        } catch (Exception e) {
            System.out.println("client failed " + e + " from " + url);
        }
        actionType.getMethod("requestDestroyed").invoke(action);
    }

    /** Registers a listener of reported actions with the core (reached by reflection). */
    static List<Object> listen() throws Exception {
        return app.Actions.listen("com.calvevo.agent.core.listener.TransactionListener", new CopyOnWriteArrayList<Object>());
    }

    static void print(Object view) throws Exception {
        System.out.println("action " + call(view, "getActionName") + " error=" + call(view, "getErrorMessage"));
        for (Object tracer : (Iterable<?>) call(view, "getChildTracers")) {
            System.out.println("  tracer " + call(tracer, "getMetricName") + " " + call(tracer, "getParameters") + " uri="
                    + call(tracer, "getActionSegmentUri"));
            for (Object error : (Iterable<?>) call(tracer, "getExceptionInfos")) {
                System.out.println("    error " + call(error, "getExceptionClass") + ": " + call(error, "getMessage"));
            }
        }
    }

    static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    static String read(InputStream in) throws java.io.IOException {
        try {
            return new String(AgentRun.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static class None implements Client {
        @Override
        public Object get(String url) {
            return "nothing";
        }
    }

    /** java.net.HttpURLConnection. */
    public static class UrlConnection implements Client {
        @Override
        public Object get(String url) throws Exception {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            return connection.getResponseCode() + " " + connection.getHeaderField("X-Calvevo-Data");
        }
    }

    /** java.net.HttpURLConnection, with the query id=7&page=2. */
    public static class UrlQuery extends UrlConnection {
        @Override
        public Object get(String url) throws Exception {
            return super.get(url + "?id=7&page=2");
        }
    }

    /** Commons HttpClient 3 (3.0.1 and 3.1). */
    public static class Commons3 implements Client {
        @Override
        public Object get(String url) throws Exception {
            org.apache.commons.httpclient.methods.GetMethod method = new org.apache.commons.httpclient.methods.GetMethod(url);
            try {
                int code = new org.apache.commons.httpclient.HttpClient().executeMethod(method);
                return code + " " + method.getResponseHeader("X-Calvevo-Data") + method.getResponseBodyAsString();
            } finally {
                method.releaseConnection();
            }
        }
    }

    /** Apache HttpClient 4 (4.0.3 and 4.4.1). */
    public static class HttpClient4 implements Client {
        @Override
        @SuppressWarnings("deprecation")
        public Object get(String url) throws Exception {
            org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
            org.apache.http.HttpResponse response = client.execute(new org.apache.http.client.methods.HttpGet(url));
            return response.getStatusLine().getStatusCode() + " " + response.getFirstHeader("X-Calvevo-Data") + " "
                    + org.apache.http.util.EntityUtils.toString(response.getEntity());
        }
    }

    /** Apache HttpClient 4, a POST with no entity. */
    public static class HttpClient4Post implements Client {
        @Override
        @SuppressWarnings("deprecation")
        public Object get(String url) throws Exception {
            org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
            org.apache.http.HttpResponse response = client.execute(new org.apache.http.client.methods.HttpPost(url));
            return response.getStatusLine().getStatusCode() + " " + org.apache.http.util.EntityUtils.toString(response.getEntity());
        }
    }

    /** Apache HttpClient 4.3 and later the usual way: through a CloseableHttpClient, whose execute returns a CloseableHttpResponse. */
    public static class HttpClient44 implements Client {
        final org.apache.http.impl.client.CloseableHttpClient client = org.apache.http.impl.client.HttpClients.createDefault();

        @Override
        public Object get(String url) throws Exception {
            org.apache.http.client.methods.CloseableHttpResponse response = client.execute(new org.apache.http.client.methods.HttpGet(url));
            return response.getStatusLine().getStatusCode() + " " + org.apache.http.util.EntityUtils.toString(response.getEntity());
        }
    }

    /** OkHttp 3, synchronous calls. */
    public static class OkHttp implements Client {
        final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

        @Override
        public Object get(String url) throws Exception {
            okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute();
            return response.code() + " " + response.header("X-Calvevo-Data") + " " + response.body().string();
        }
    }

    /** OkHttp 3, a call enqueued: the answer (or failure) is awaited from its callback. */
    public static class OkHttpAsync extends OkHttp {
        @Override
        public Object get(String url) throws Exception {
            final java.util.concurrent.CompletableFuture<Object> answer = new java.util.concurrent.CompletableFuture<Object>();
            client.newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, java.io.IOException e) {
                    answer.completeExceptionally(e);
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws java.io.IOException {
                    answer.complete(response.code() + " " + response.header("X-Calvevo-Data") + " " + response.body().string());
                }
            });
            try {
                return answer.get(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (java.util.concurrent.ExecutionException e) {
                throw (Exception) e.getCause();
            }
        }
    }

    /** AsyncHttpClient 1 (Ning, on Netty 3): the request's future is awaited. */
    public static class AsyncHttp1 implements Client {
        final com.ning.http.client.AsyncHttpClient client = new com.ning.http.client.AsyncHttpClient();

        @Override
        public Object get(String url) throws Exception {
            try {
                com.ning.http.client.Response response = client.prepareGet(url).execute().get(10, java.util.concurrent.TimeUnit.SECONDS);
                return response.getStatusCode() + " " + response.getHeader("X-Calvevo-Data") + " " + response.getResponseBody();
            } catch (java.util.concurrent.ExecutionException e) {
                throw (Exception) e.getCause();
            }
        }
    }

    /** AsyncHttpClient 2 (on Netty 4.0): the request's future is awaited. */
    public static class AsyncHttp2 implements Client {
        final org.asynchttpclient.AsyncHttpClient client = new org.asynchttpclient.DefaultAsyncHttpClient();

        @Override
        public Object get(String url) throws Exception {
            try {
                org.asynchttpclient.Response response = client.prepareGet(url).execute().get(10, java.util.concurrent.TimeUnit.SECONDS);
                return response.getStatusCode() + " " + response.getHeader("X-Calvevo-Data") + " " + response.getResponseBody();
            } catch (java.util.concurrent.ExecutionException e) {
                throw (Exception) e.getCause();
            }
        }
    }

    /** Spring WebClient (on reactor-netty): the exchange's answer is awaited. */
    public static class WebClient implements Client {
        final org.springframework.web.reactive.function.client.WebClient client = org.springframework.web.reactive.function.client.WebClient.create();

        @Override
        public Object get(String url) throws Exception {
            org.springframework.web.reactive.function.client.ClientResponse response = client.get().uri(java.net.URI.create(url))
                    .exchange().block(java.time.Duration.ofSeconds(10));
            return response.statusCode().value() + " " + response.headers().header("X-Calvevo-Data") + " "
                    + response.bodyToMono(String.class).block(java.time.Duration.ofSeconds(10));
        }
    }

    /** Feign (its default client, on HttpURLConnection). */
    public static class Feign implements Client {
        public interface Back {
            @feign.RequestLine("GET")
            String get(java.net.URI uri);
        }

        @Override
        public Object get(String url) throws Exception {
            return feign.Feign.builder().target(feign.Target.EmptyTarget.create(Back.class)).get(java.net.URI.create(url));
        }
    }

    /** Axis 1 (JAX-RPC): an RPC call of echo. */
    public static class Axis implements Client {
        @Override
        public Object get(String url) throws Exception {
            org.apache.axis.client.Call call = (org.apache.axis.client.Call) new org.apache.axis.client.Service().createCall();
            call.setTargetEndpointAddress(new java.net.URL(url));
            call.setOperationName(new javax.xml.namespace.QName("urn:back", "echo"));
            call.addParameter("text", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.setReturnType(org.apache.axis.encoding.XMLType.XSD_STRING);
            return call.invoke(new Object[]{"hi"});
        }
    }

    /** Spring-WS 2 (WebServiceTemplate on SAAJ, sent through HttpURLConnection): a SOAP call of echo. */
    public static class SpringWs implements Client {
        @Override
        public Object get(String url) throws Exception {
            org.springframework.ws.client.core.WebServiceTemplate template = new org.springframework.ws.client.core.WebServiceTemplate(
                    new org.springframework.ws.soap.saaj.SaajSoapMessageFactory(javax.xml.soap.MessageFactory.newInstance()));
            org.springframework.xml.transform.StringResult result = new org.springframework.xml.transform.StringResult();
            template.sendSourceAndReceiveToResult(url, new org.springframework.xml.transform.StringSource(
                    "<echo xmlns=\"urn:back\"><text>hi</text></echo>"), new org.springframework.ws.soap.client.core.SoapActionCallback("urn:back/echo"), result);
            return result.toString();
        }
    }
    /** Axis2 1.6 (ServiceClient on Commons HttpClient 3.1): a SOAP call of echo. */
    public static class Axis2 implements Client {
        private org.apache.axis2.client.ServiceClient client;

        @Override
        public Object get(String url) throws Exception {
            if (client == null) {
                client = new org.apache.axis2.client.ServiceClient();
                client.getOptions().setAction("urn:back/echo");
            }
            client.getOptions().setTo(new org.apache.axis2.addressing.EndpointReference(url));
            org.apache.axiom.om.OMFactory factory = org.apache.axiom.om.OMAbstractFactory.getOMFactory();
            org.apache.axiom.om.OMElement echo = factory.createOMElement("echo", factory.createOMNamespace("urn:back", ""));
            factory.createOMElement("text", null, echo).setText("hi");
            try {
                return client.sendReceive(echo);
            } finally {
                client.cleanupTransport();
            }
        }
    }
}
