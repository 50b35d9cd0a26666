package com.calvevo.agent.collect.action;

import com.calvevo.agent.core.listener.ListenerRegistry;
import com.calvevo.agent.core.listener.TransactionListener;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.DefaultTracer;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.agent.proxy.external.TraceSegmentType;
import com.calvevo.api.agent.datastore.MessageProduceParameters;
import com.calvevo.api.agent.datastore.NoSQLParameters;
import com.calvevo.api.agent.datastore.RPCParameters;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;
import com.calvevo.api.agent.Token;
import org.junit.Test;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A web request driven through the bridge the way a server module does, observed through the action listeners. */
public class ActionLifecycleTest {

    @Test
    public void webRequestBecomesReportedActionWithTracers() throws Exception {
        final List<UserInfoView> views = new CopyOnWriteArrayList<UserInfoView>();
        final List<Action> ended = new CopyOnWriteArrayList<Action>();
        TransactionListener listener = new TransactionListener() {
            @Override
            public void onBegin(Action transaction) {
            }

            @Override
            public void onEnd(Action action) {
                ended.add(action);
            }

            @Override
            public void handleEvent(UserInfoView view) {
                views.add(view);
            }
        };
        ListenerRegistry.addListener(listener);
        try {
            final Map<String, String> responseHeaders = new HashMap<String, String>();
            com.calvevo.agent.proxy.Action bridge = Action.getCurrent(true).getProxyAction();
            bridge.requestInitialized(new TestRequest("/shop/cart", ";c=S|7,abc;x=trace1;e=ext1"),
                    new TestResponse(responseHeaders));

            Action action = Action.getCurrent(false);
            final ITracer traced = new DefaultTracer(action, new ClassMethodSignature("Shop", "cart", "()V"), null) {
            };
            traced.addParameters("sku", "42");
            final Token token = bridge.getToken();
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    token.link();
                    new DefaultTracer(Action.getCurrent(false), new ClassMethodSignature("Shop", "price", "()V"), null) {
                    }.finish(177, null);
                    token.expire();
                }
            });
            worker.start();
            worker.join();
            traced.finish(176, null);
            bridge.setActionName(com.calvevo.api.agent.ActionNamePriority.CUSTOM_HIGH, true, "Shop", "checkout");
            bridge.addOutResponseHeaders();
            bridge.requestDestroyed();

            assertEquals(1, ended.size());
            assertEquals(1, views.size());
            UserInfoView view = views.get(0);
            assertEquals("WebAction/Shop/checkout", view.getActionName());
            assertEquals("/shop/cart", view.getUrl());
            assertEquals(200, view.getStatusCode());
            assertEquals("ext1", view.getCrossProcessState().getReferenceId());
            assertEquals(2, view.getChildTracers().size());
            ITracer cart = null;
            for (ITracer t : view.getChildTracers()) {
                if ("Java/Shop/cart".equals(t.getMetricName())) {
                    cart = t;
                } else {
                    assertEquals("Java/Shop/price", t.getMetricName());
                    assertEquals(traced.getSpanId(), t.getParentSpanId());
                }
            }
            assertNotNull(cart);
            assertEquals("42", cart.getParameters().get("sku"));
            String data = responseHeaders.get("X-Calvevo-Data");
            assertNotNull(data);
            assertTrue(data, data.contains("\"tid\":\"trace1\""));
        } finally {
            ListenerRegistry.removeListener(listener);
        }
    }

    @Test
    public void externalCallsOfEachKindNameTheirTracer() throws Exception {
        com.calvevo.agent.proxy.Action bridge = Action.getCurrent(true).getProxyAction();
        bridge.requestInitialized(new TestRequest("/shop/stock", null), new TestResponse(new HashMap<String, String>()));
        Action action = Action.getCurrent(false);
        ITracer redis = new DefaultTracer(action, new ClassMethodSignature("Jedis", "get", "()V"), null) {
        };
        redis.reportAsExternal(NoSQLParameters.product("Redis").noCollection().operation("GET").instance("cache", 6379).build());
        assertEquals(TraceSegmentType.REDIS, redis.getActionTraceSegmentType());
        assertEquals("Datastore/cache/Redis/GET", redis.getMetricName());
        redis.finish(176, null);
        ITracer rpc = new DefaultTracer(action, new ClassMethodSignature("Thrift", "send", "()V"), null) {
        };
        rpc.reportAsExternal(RPCParameters.library("thrift").instance("svc", 9090).path("Orders").methodName("list").noOutboundHeaders().build());
        assertEquals(TraceSegmentType.EXTERNAL, rpc.getActionTraceSegmentType());
        assertEquals("External/svc/thrift/list", rpc.getMetricName());
        rpc.finish(176, null);
        ITracer produce = new DefaultTracer(action, new ClassMethodSignature("Kafka", "send", "()V"), null) {
        };
        produce.reportAsExternal(MessageProduceParameters.library("Kafka", "broker", 9092).destinationName("orders").byteSize(12).build());
        assertEquals(TraceSegmentType.MQP, produce.getActionTraceSegmentType());
        assertEquals("Message/broker/Kafka/produce", produce.getMetricName());
        produce.finish(176, null);
        bridge.requestDestroyed();
    }

    private static final class TestRequest extends ExtendedRequest {
        private final String uri;
        private final String calvevoHeader;

        TestRequest(String uri, String calvevoHeader) {
            this.uri = uri;
            this.calvevoHeader = calvevoHeader;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public String getRequestURI() {
            return uri;
        }

        @Override
        public String getRemoteUser() {
            return null;
        }

        @Override
        public Enumeration<?> getParameterNames() {
            return Collections.enumeration(Collections.<String>emptyList());
        }

        @Override
        public String[] getParameterValues(String name) {
            return null;
        }

        @Override
        public Object getAttribute(String name) {
            return null;
        }

        @Override
        public String getCookieValue(String name) {
            return null;
        }

        @Override
        public HeaderType getHeaderType() {
            return HeaderType.HTTP;
        }

        @Override
        public String getHeader(String name) {
            return "X-Calvevo".equals(name) ? calvevoHeader : null;
        }
    }

    private static final class TestResponse implements Response {
        private final Map<String, String> headers;

        TestResponse(Map<String, String> headers) {
            this.headers = headers;
        }

        @Override
        public int getStatus() {
            return 200;
        }

        @Override
        public String getStatusMessage() {
            return "OK";
        }

        @Override
        public String getContentType() {
            return "application/json";
        }

        @Override
        public HeaderType getHeaderType() {
            return HeaderType.HTTP;
        }

        @Override
        public void setHeader(String name, String value) {
            headers.put(name, value);
        }
    }
}
